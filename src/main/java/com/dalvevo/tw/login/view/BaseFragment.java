/*
 * Base for the login screens, built on the platform android.app.Fragment. onCreateView fills
 * mLayout first and only then calls initViews and initListener, so both may look up views in it.
 * Subclasses give the layout and a flag string; replaceFragment uses that flag as both fragment
 * tag and back-stack name.
 */
package com.dalvevo.tw.login.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalvevo.tw.login.helper.ResUtil;

/**
 * A screen of the login UI: inflates its layout into mLayout, then runs initViews and
 * initListener. Screens replace each other in the same container, each kept on the back stack
 * under its flag.
 */
public abstract class BaseFragment extends Fragment {

    protected View mLayout;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListener();

    public abstract String getFlag();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mLayout = inflater.inflate(getLayoutId(), container, false);
        initViews();
        initListener();
        return mLayout;
    }

    protected Context context() {
        return getActivity();
    }

    protected Activity getLifecycleActivity() {
        return getActivity();
    }

    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /** A string resource by its name. */
    protected String getString(String name) {
        return ResUtil.getString(getActivity(), name);
    }

    protected void hideKeyboard(Activity activity) {
        // A null activity or no focused view means there is no keyboard to hide, so nothing
        // happens.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Shows fragment in this screen's container; back returns here. */
    protected void replaceFragment(BaseFragment fragment) {
        // getId() is the id of the container this fragment sits in, so the new screen takes its
        // place there; commit runs asynchronously.
        getFragmentManager().beginTransaction()
                .replace(getId(), fragment, fragment.getFlag())
                .addToBackStack(fragment.getFlag())
                .commit();
    }
}

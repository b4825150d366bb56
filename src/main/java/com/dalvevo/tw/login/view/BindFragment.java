/*
 * Drives a screen that binds a phone number or an email address to an existing account. initViews
 * wires the form: the user enters account and password, picks phone or email with two radio
 * buttons, requests a verification code, then confirms. Each request goes to BindPhonePresenter or
 * BindEmailPresenter, which answer through the contract callbacks such as phoneBound or
 * emailBindSucceed. Area codes arrive through setAreaCode from PhoneAreaPresenter, which fills
 * mPhoneBean and the mCountry label. Phone validation and the "area-number" string sent to the
 * presenters both read mPhoneBean, and the three presenters attached in initViews are detached in
 * onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevo.common.login.contract.BindEmailContract;
import com.dalvevo.common.login.contract.BindPhoneContract;
import com.dalvevo.common.login.presenter.BindEmailPresenter;
import com.dalvevo.common.login.presenter.BindPhonePresenter;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.common.pf.presenter.PhoneAreaPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.VerificationCodeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定手机号或邮箱
 */
public class BindFragment extends BaseFragment implements BindPhoneContract.View, BindEmailContract.View, PhoneAreaContract.View {
    public static final String FLAG = "Flag_Bind";
    /**
     * Preference key under which getVerificationCodeSucceed stores the time of the last successful
     * code request.
     */
    private static final String VERIFICATION_CODE_TIME = "Verification_Code_Time_Bind";

    public static final String TYPE_PHONE = "1";
    public static final String TYPE_EMAIL = "0";
    /**
     * Separator emailBinded uses to split an address into local part and domain before masking.
     */
    private static final String EMAIL_SYMBOL = "@";

    private EditText mAccount;
    private EditText mPassword;
    private TextView mCountry;
    private VerificationCodeButton mVerificationBtn;

    /**
     * The presenters are created with the fragment, attached in initViews and detached in
     * onDestroy.
     */
    private BindPhonePresenter mPhonePresenter = new BindPhonePresenter();
    private BindEmailPresenter mEmailPresenter = new BindEmailPresenter();
    private PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();
    /**
     * The area currently chosen for phone binding; it is null until setAreaCode runs, and both
     * phone click handlers dereference it.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mPhoneBean;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_bind;
    }

    @Override
    protected void initViews() {
        TrackUtil.logEvent(getContext(), "s33010", null);
        // Attaching happens before any listener can fire a request, so every presenter callback
        // has a view to reach.
        mPhonePresenter.attachView(this);
        mEmailPresenter.attachView(this);
        mPhoneAreaPresenter.attachView(this);

        RelativeLayout title = mLayout.findViewById(R.id.bind_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager can return null when the fragment is not attached, so back
                // does nothing in that case.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_phone_email_bind"));

        LinearLayout accountLayout = mLayout.findViewById(R.id.bind_account);
        mAccount = accountLayout.findViewById(R.id.account);
        mAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        LinearLayout passwordLayout = mLayout.findViewById(R.id.bind_password);
        mPassword = passwordLayout.findViewById(R.id.password);
        mPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Prefills the account field with the last saved account; an empty value leaves the field
        // blank.
        String lastAccount = AccountHelper.getLastAccount(context());
        if(!TextUtils.isEmpty(lastAccount)) {
            mAccount.setText(lastAccount);
        }
        // Clearing empties the password too, because it belongs to the account being removed, then
        // puts the cursor back in the account field.
        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount.setText("");
                mPassword.setText("");
                mAccount.requestFocus();
            }
        });
        ((CheckBox) passwordLayout.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores password masking.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        final LinearLayout verification = mLayout.findViewById(R.id.bind_verification);
        final EditText verificationCode = verification.findViewById(R.id.verification_code);
        verificationCode.setImeOptions(EditorInfo.IME_ACTION_DONE);

        final RadioButton phoneRadio = mLayout.findViewById(R.id.bind_radio_phone);
        final RadioButton emailRadio = mLayout.findViewById(R.id.bind_radio_email);
        // Phone mode is the default, so the email layout starts hidden to match it.
        phoneRadio.setChecked(true);
        final LinearLayout phoneLayout = mLayout.findViewById(R.id.bind_phone_layout);
        final LinearLayout emailLayout = mLayout.findViewById(R.id.bind_email_layout);
        emailLayout.setVisibility(View.GONE);
        phoneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button being checked reacts. Switching mode hides the other layout and
                // empties the code field, so a code typed for one channel is not sent with the
                // other.
                if (isChecked) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.GONE);
                    verificationCode.setText("");
                }
            }
        });
        emailRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    phoneLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                    verificationCode.setText("");
                }
            }
        });

        mCountry = mLayout.findViewById(R.id.bind_country);
        final EditText phone = mLayout.findViewById(R.id.bind_phone);
        final EditText email = mLayout.findViewById(R.id.bind_email);
        mVerificationBtn = verification.findViewById(R.id.verification_btn);
        mVerificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both credentials are trimmed and required before any code request in either
                // mode.
                String bindAccount = mAccount.getText().toString().trim();
                String pwd = mPassword.getText().toString().trim();
                if (TextUtils.isEmpty(bindAccount) || TextUtils.isEmpty(pwd)) {
                    toast(getString("e_twui4_t_account_pass_empty"));
                    return;
                }
                if (phoneRadio.isChecked()) {
                    String p = phone.getText().toString().trim();
                    // The number must match the selected area's pattern. For example, with the
                    // built-in area keyed "886", "0912345678" passes: optional 0, then 9, then
                    // eight digits.
                    if (TextUtils.isEmpty(p) || !p.matches(mPhoneBean.getPattern())) {
                        toast(getString("e_twui4_t_phone_format"));
                        return;
                    }
                    // The presenter receives area key and number joined by a dash, e.g.
                    // "886-0912345678".
                    p = mPhoneBean.getAreaKey() + "-" + p;
                    if (TextUtils.isEmpty(p)) {
                        toast(getString("e_twui4_t_phone_email_empty"));
                    } else {
                        mPhonePresenter.getVerificationCode(bindAccount, pwd, p);
                    }
                } else if (emailRadio.isChecked()) {
                    // Email mode only checks that the address is non-empty; no format check is
                    // made here.
                    String e = email.getText().toString().trim();
                    if (TextUtils.isEmpty(e)) {
                        toast(getString("e_twui4_t_phone_email_empty"));
                    } else {
                        mEmailPresenter.getVerificationCode(bindAccount, pwd, e);
                    }
                }
            }
        });

        mLayout.findViewById(R.id.bind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, so any toast from the checks below is not covered
                // by it.
                hideKeyboard(getLifecycleActivity());
                // Confirm checks the phone format again but passes account, password and code as
                // trimmed text, possibly empty, for the presenter to judge.
                if (phoneRadio.isChecked()) {
                    String p = phone.getText().toString().trim();
                    if (TextUtils.isEmpty(p) || !p.matches(mPhoneBean.getPattern())) {
                        toast(getString("e_twui4_t_phone_format"));
                        return;
                    }
                    // The event is tagged "phone" or "email" by the active channel.
                    TrackUtil.logEvent(getContext(), "s33019", "phone");
                    mPhonePresenter.bind(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), mPhoneBean.getAreaKey() + "-" + p, verificationCode.getText().toString().trim());
                } else if (emailRadio.isChecked()) {
                    TrackUtil.logEvent(getContext(), "s33019", "email");
                    mEmailPresenter.bind(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), email.getText().toString().trim(), verificationCode.getText().toString().trim());
                }
            }
        });
        // localization runs last, after every view it touches has been found.
        localization();
    }

    // 非繁体中文时替换为对应语言的文案
    private void localization() {
        // Labels are looked up inside their container views because several containers reuse the
        // same child ids, such as hint.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.bind_account).findViewById(R.id.hint)).setText(getString("e_twui4_account"));
            ((TextView) mLayout.findViewById(R.id.bind_password).findViewById(R.id.hint)).setText(getString("e_twui4_password"));
            ((TextView) mLayout.findViewById(R.id.bind_phone_hint)).setText(getString("e_twui4_bind_phone"));
            ((TextView) mLayout.findViewById(R.id.bind_email_hint)).setText(getString("e_twui4_bind_email"));
            ((TextView) mLayout.findViewById(R.id.bind_verification).findViewById(R.id.verification_code_hint)).setText(getString("e_twui4_verify"));
            ((TextView) mLayout.findViewById(R.id.bind_verification).findViewById(R.id.verification_code)).setHint(getString("e_twui4_verify_hint"));
            ((ConfirmButton) mLayout.findViewById(R.id.bind_confirm)).setText(getString("e_twui4_confirm"));
        }
    }

    @Override
    protected void initListener() {
        // Passing null installs the built-in area list at once, so mPhoneBean is set while the
        // "tn" request is pending. A reply later goes through the same method and replaces the
        // list.
        setAreaCode(null);
        mPhoneAreaPresenter.getAreaCode("tn");
    }

    @Override
    public void phoneVerificationCodeSent() {
        // Phone and email share the same code-sent handling.
        getVerificationCodeSucceed();
    }

    @Override
    public void phoneBound(String tailNumber) {
        // Only the last four characters are shown. For example, "0912345678" becomes "5678", while
        // shorter values are kept whole.
        if (tailNumber.length() > 4) {
            tailNumber = tailNumber.substring(tailNumber.length() - 4);
        }
        LogUtils.i("tailNumber: " + tailNumber);
        String s = String.format(getString("e_twui4_d_phone"), tailNumber);
        SpannableString ss = new SpannableString(s);
        // The red span covers the first place the tail appears in the formatted message.
        ss.setSpan(new ForegroundColorSpan(Color.RED), s.indexOf(tailNumber), s.indexOf(tailNumber) + tailNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hasBindDialog(ss);
    }

    @Override
    public void phoneBindSucceed(String account) {
        // Both channels end in the same success path.
        bindSucceed(account);
    }

    @Override
    public void emailVerificationCodeSent() {
        getVerificationCodeSucceed();
    }

    @Override
    public void emailBinded(String address) {
        if (address.contains(EMAIL_SYMBOL)) {
            String[] eles = address.split(EMAIL_SYMBOL, 2);
            // Addresses whose local part has two characters or fewer, or whose domain is empty,
            // are shown unmasked. Splitting with limit 2 keeps any later "@" inside the domain
            // part.
            if (!TextUtils.isEmpty(eles[0]) && eles[0].length() > 2 && !TextUtils.isEmpty(eles[1])) {
                StringBuilder sb = new StringBuilder();
                sb.append(eles[0].substring(0, 2));
                // One star is added per hidden character, so the masked part keeps its length.
                for (int i = 2; i < eles[0].length(); i++) {
                    sb.append("*");
                }
                sb.append(EMAIL_SYMBOL).append(eles[1]);
                address = sb.toString();
            }
        }
        String s = String.format(getString("e_twui4_d_email"), address);
        SpannableString ss = new SpannableString(s);
        // Highlights the shown address, masked or not, in red at its first occurrence in the
        // message.
        ss.setSpan(new ForegroundColorSpan(Color.RED), s.indexOf(address), s.indexOf(address) + address.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hasBindDialog(ss);
    }

    @Override
    public void emailBindSucceed(String account) {
        bindSucceed(account);
    }

    public void bindSucceed(String account) {
        // The trimmed credentials are saved with the flag true before the dialog opens, so they
        // persist whichever button is tapped.
        AccountHelper.saveAccountInfo(context(), mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), true);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_phone_bind, null);
        ((TextView) view.findViewById(R.id.title)).setText(getString("e_twui4_bind_success"));
        ((TextView) view.findViewById(R.id.msg)).setText(getString("e_twui4_d_bind_success"));
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setLeftButton(getString("e_twui4_d_login_immediately"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Login immediately" swaps in LoginFragment. The other button only closes the
                // dialog and leaves the form open for another bind.
                replaceFragment(new LoginFragment());
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString("e_twui4_d_bind_other"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setMessageView(view);
        dialog.show();
    }

    public void getVerificationCodeSucceed() {
        // The same timestamp goes to preferences and to the code button, so both hold one moment.
        long requestCodeTime = System.currentTimeMillis();
        SpUtil.saveLong(getContext(), VERIFICATION_CODE_TIME, requestCodeTime);
        mVerificationBtn.setClickedTime(requestCodeTime);
    }

    /**
     * Shown when the phone or email is already bound. Unlike bindSucceed, it saves the credentials
     * only if the user taps the login button.
     */
    private void hasBindDialog(CharSequence charSequence) {
        TextView textView = new TextView (getContext());
        textView.setText(charSequence, TextView.BufferType.SPANNABLE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#4c4c4c"));
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setLeftButton(getString("e_twui4_d_login_immediately"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHelper.saveAccountInfo(getLifecycleActivity(), mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), true);
                replaceFragment(new LoginFragment());
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString("e_twui4_d_bind_other"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setMessageView(textView);
        dialog.show();
    }

    @Override
    public void setAreaCode(PhoneArea result) {
        // Any missing level or an empty hot list falls back to the two built-in areas below, so
        // get(0) afterwards always has an entry.
        if(result == null || result.getData() == null || result.getData().getArea() == null || result.getData().getArea().getHot() == null || result.getData().getArea().getHot().size() < 1) {
            result = new PhoneArea();
            result.setData(new PhoneArea.DataBean());
            result.getData().setArea(new PhoneArea.DataBean.AreaBean());
            result.getData().getArea().setHot(new ArrayList<PhoneArea.DataBean.AreaBean.HotBean>());
            PhoneArea.DataBean.AreaBean.HotBean hb = new PhoneArea.DataBean.AreaBean.HotBean();
            hb.setAreaKey("886");
            // Optional leading 0, a leading digit from the class, then 7, 8 or 10 digits. For
            // example, "912345678" matches with 9 followed by eight digits.
            hb.setPattern("^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
            hb.setAreaName(getString("e_twui4_bind_tw_code"));
            result.getData().getArea().getHot().add(hb);
            hb = new PhoneArea.DataBean.AreaBean.HotBean();
            hb.setAreaKey("852");
            hb.setPattern("^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$");
            hb.setAreaName(getString("e_twui4_bind_hk_code"));
            result.getData().getArea().getHot().add(hb);
        }
        // Starts from the first entry, and the loop replaces it with an entry keyed "886". If
        // several match, the last one wins.
        PhoneArea.DataBean.AreaBean.HotBean phone = result.getData().getArea().getHot().get(0);
        for(PhoneArea.DataBean.AreaBean.HotBean hotBean : result.getData().getArea().getHot()) {
            if("886".equalsIgnoreCase(hotBean.getAreaKey())) { //设置默认台湾区号
                phone = hotBean;
            }
        }
        setPhoneBean(phone);
        // The picker listener is installed only when the label view exists.
        if(mCountry != null) {
            // The list is captured now. A later setAreaCode call installs a new listener with the
            // new list.
            final List<PhoneArea.DataBean.AreaBean.HotBean> hotList = result.getData().getArea().getHot();
            mCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog;
                    // On API 18 and above the dialog uses the Holo no-action-bar overscan theme;
                    // older versions use the default dialog theme.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        dialog = new Dialog(getContext(), android.R.style.Theme_Holo_NoActionBar_Overscan);
                    } else {
                        dialog = new Dialog(getContext());
                    }
                    // Sets a half-transparent black backdrop behind the picker.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
                    // Android requires requestFeature to be called before setContentView, which is
                    // why it comes first.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                    RelativeLayout re = new RelativeLayout(getContext());
                    re.setBackgroundColor(Color.TRANSPARENT);
                    dialog.setContentView(re, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                    //内层布局，加滚动视图
                    LinearLayout layout = new LinearLayout(getContext());
                    layout.setBackgroundColor(Color.GRAY);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The dimensions are cast to int, which drops any fractional pixels.
                    int itemMargin = (int) getResources().getDimension(R.dimen.e_twui4_bind_dialog_margin);
                    int itemPadding = (int) getResources().getDimension(R.dimen.e_twui4_bind_dialog_padding);
                    layoutParams.topMargin = itemMargin;
                    layoutParams.bottomMargin = itemMargin;
                    // Builds one tappable row per area. A tap selects that area through
                    // setPhoneBean and closes the picker.
                    for(final PhoneArea.DataBean.AreaBean.HotBean hotBean : hotList) {
                        TextView text = new TextView(getContext());
                        text.setText(hotBean.getAreaName());
                        text.setTextColor(Color.BLACK);
                        text.setPadding(itemPadding,itemPadding,itemPadding,itemPadding);
                        text.setBackgroundColor(Color.WHITE);
                        text.setGravity(Gravity.CENTER);
                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setPhoneBean(hotBean);
                                dialog.cancel();
                            }
                        });
                        // The same LayoutParams object, with its top and bottom margins, is used
                        // for every row.
                        layout.addView(text, layoutParams);
                    }
                    //设置弹窗宽高
                    int dialogWidth = (int) getResources().getDimension(R.dimen.e_twui4_dialog_width);
                    // Width and height both read e_twui4_dialog_width, so the centred list box is
                    // square, and the ScrollView handles longer lists.
                    int dialogHeight = (int) getResources().getDimension(R.dimen.e_twui4_dialog_width);
                    ScrollView sv = new ScrollView(getContext());
                    sv.addView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
                    relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    re.addView(sv, relativeLayoutParams);
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void otherAccountBound(String s) {
        // The message is the same whatever value s holds.
        toast(getString("e_twui4_bind_phone_has_bind"));
    }

    /**
     * Updates the selection and its label together. mCountry must already be found by initViews.
     */
    private void setPhoneBean(PhoneArea.DataBean.AreaBean.HotBean phone) {
        mPhoneBean = phone;
        mCountry.setText(mPhoneBean.getAreaName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These calls match the attachView calls in initViews, one for each presenter.
        mPhonePresenter.detachView();
        mEmailPresenter.detachView();
        mPhoneAreaPresenter.detachView();
    }

    @Override
    public String getFlag() {
        // Returns the constant "Flag_Bind".
        return FLAG;
    }
}

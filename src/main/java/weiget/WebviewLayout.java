package weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WebviewLayout extends FrameLayout {

	public WebviewLayout(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public WebviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebviewLayout(Context context) {
		this(context, null);
	}

	// Child bounds as consecutive left, top, right, bottom values, one group of four per child
	private int[] mLocation;
	
	// Scales even (x) entries by scx and odd (y) entries by scy, then offsets them by ox / oy
	public void setLocation(int[] loc,float scx,float scy,int ox,int oy){
		mLocation = new int[loc.length];
		for (int i = 0; i < loc.length; i+=2) {
			// The cast truncates toward zero, so loc 7, scx 1.5 and ox 2 give 12.
			mLocation[i] = (int) (loc[i]*scx+ox);
		}
		for (int i = 1; i < loc.length; i+=2) {
			mLocation[i] = (int) (loc[i]*scy+oy);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			// Needs setLocation called first with four values per child, or mLocation is null or
			// too short and layout throws. The l, t, r, b bounds are ignored.
			v.layout(mLocation[i*4+0], mLocation[i*4+1], mLocation[i*4+2], mLocation[i*4+3]);
		}
	}

}

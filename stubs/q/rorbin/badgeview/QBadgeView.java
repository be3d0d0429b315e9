// Stand-in for the badge library's QBadgeView: a text or number badge laid over a target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class QBadgeView extends View implements Badge {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX;
    private float mOffsetY;

    public QBadgeView(Context context) {
        super(context);
    }

    /**
     * Puts the target and this badge together in a FrameLayout where the target stood.
     */
    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            if (parent instanceof RelativeLayout) {
                // rules of the siblings name the target's id
                container.setId(target.getId());
            }
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
        }
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        mOffsetX = offsetX * scale;
        mOffsetY = offsetY * scale;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        mText = text;
        invalidate();
        return this;
    }

    /** 0 hides the badge. */
    public Badge setBadgeNumber(int number) {
        // Here a negative number shows as its digits and numbers above 99 show in full, while the
        // library shows a small dot for a negative number and "99+" above 99 unless exact mode is
        // on.
        mText = number == 0 ? null : String.valueOf(number);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty text draws nothing in this stub, whereas the library draws a small dot with no
        // text for it.
        if (mText == null || mText.isEmpty()) {
            return;
        }
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        float radius = mPaint.getTextSize() * 0.8f;
        float width = Math.max(radius * 2, mPaint.measureText(mText) + radius);
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? mOffsetX + width / 2
                : horizontal == Gravity.CENTER_HORIZONTAL ? getWidth() / 2f : getWidth() - mOffsetX - width / 2;
        float cy = vertical == Gravity.TOP ? mOffsetY + radius
                : vertical == Gravity.CENTER_VERTICAL ? getHeight() / 2f : getHeight() - mOffsetY - radius;
        mPaint.setColor(Color.RED);
        canvas.drawRoundRect(cx - width / 2, cy - radius, cx + width / 2, cy + radius, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}

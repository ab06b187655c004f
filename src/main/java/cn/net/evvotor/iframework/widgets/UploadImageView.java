package cn.net.evvotor.iframework.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that shows its upload progress as a dim layer with "NN%" until the upload reaches 100.
 */
public class UploadImageView extends AppCompatImageView {

    // upload progress in percent, -1 until the first update
    private int process = -1;

    private Paint maskPaint;

    private Paint textPaint;

    public UploadImageView(Context context) {
        super(context);
        init();
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        maskPaint = new Paint();
        maskPaint.setColor(Color.argb(0x80, 0, 0, 0));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /**
     * Sets the upload progress (0 to 100). At 100 the overlay disappears.
     */
    public void setUploadProcess(int percent) {
        this.process = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (process >= 0 && process < 100) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // centre the text vertically on the view
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(process + "%", getWidth() / 2f, y, textPaint);
        }
    }
}

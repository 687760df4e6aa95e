/*
 * Stand-in for the StepperTouch library, which no registry serves: only the members that the
 * pages call. See README.md.
 */
package nl.dionsegijn.steppertouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows its stepper's value between a minus and a plus. With side tap on, a tap on the left half
 * takes one and a tap on the right half adds one.
 */
public class StepperTouch extends View {
    public final Stepper stepper = new Stepper(this);
    private boolean sideTap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepperTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Stepper getStepper() {
        return stepper;
    }

    public void enableSideTap(boolean enabled) {
        sideTap = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText("\u2212", getWidth() / 6f, y, paint);
        canvas.drawText(Integer.toString(stepper.value), getWidth() / 2f, y, paint);
        canvas.drawText("+", getWidth() * 5 / 6f, y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && sideTap) {
            stepper.step(event.getX() < getWidth() / 2f ? -1 : 1);
            performClick();
        }
        return true;
    }
}

/*
 * Stand-in for the StepperTouch library, which no registry serves: only the members that the
 * pages call. See README.md.
 */
package nl.dionsegijn.steppertouch;

import java.util.ArrayList;
import java.util.List;

/**
 * The value behind a StepperTouch, kept within min and max.
 */
public class Stepper {
    int value, min, max;
    private final StepperTouch view;
    private final List<OnStepCallback> callbacks = new ArrayList<>();

    Stepper(StepperTouch view) {
        this.view = view;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Shows the value without telling the callbacks, so a value set from outside is not sent back.
     */
    public void setValue(int value) {
        this.value = value;
        view.invalidate();
    }

    public void addStepCallback(OnStepCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Moves the value by delta within min and max, and tells the callbacks only when it changed.
     */
    void step(int delta) {
        int next = Math.max(min, Math.min(max, value + delta));
        if (next == value) {
            return;
        }
        setValue(next);
        for (OnStepCallback callback : callbacks) {
            callback.onStep(next, delta > 0);
        }
    }
}

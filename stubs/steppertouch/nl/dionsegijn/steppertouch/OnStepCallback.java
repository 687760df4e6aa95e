/*
 * Stand-in for the StepperTouch library, which no registry serves: only the members that the
 * pages call. See README.md.
 */
package nl.dionsegijn.steppertouch;

/**
 * Told of each step that a tap makes, with the new value and whether it went up.
 */
public interface OnStepCallback {
    void onStep(int value, boolean positive);
}

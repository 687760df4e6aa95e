package nl.dionsegijn.steppertouch;

public final class R {

    public static final class attr {
        public static final int stepperActionsColor = 2130968903;
        public static final int stepperActionsDisabledColor = 2130968904;
        public static final int stepperBackgroundColor = 2130968905;
        public static final int stepperButtonColor = 2130968906;
        public static final int stepperTextColor = 2130968907;
        public static final int stepperTextSize = 2130968908;
    }

    public static final class color {
        public static final int stepper_background_blue = 2131099754;
        public static final int stepper_text_blue = 2131099757;
        public static final int stepper_actions_blue = 2131099751;
        public static final int stepper_actions = 2131099750;
        public static final int stepper_actions_disabled = 2131099752;
        public static final int stepper_background = 2131099753;
        public static final int stepper_button = 2131099755;
        public static final int stepper_text = 2131099756;
    }

    public static final class dimen {
        public static final int st_textsize = 2131165341;
    }

    public static final class drawable {
        public static final int ic_github = 2131230825;
    }

    public static final class id {
        public static final int viewTextStepperCount = 2131362208;
    }

    public static final class layout {
        public static final int view_step_counter = 2131492936;
    }

    public static final class string {
        public static final int app_name = 2131689518;
        public static final int github_repo = 2131689530;
    }

    public static final class styleable {
        public static final int[] StepperTouch = {2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908};
        public static final int StepperTouch_stepperActionsColor = 0;
        public static final int StepperTouch_stepperActionsDisabledColor = 1;
        public static final int StepperTouch_stepperBackgroundColor = 2;
        public static final int StepperTouch_stepperButtonColor = 3;
        public static final int StepperTouch_stepperTextColor = 4;
        public static final int StepperTouch_stepperTextSize = 5;
    }
}

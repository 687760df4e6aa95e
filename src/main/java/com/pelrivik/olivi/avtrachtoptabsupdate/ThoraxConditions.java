/*
 * Shows a control screen whose buttons and spinner turn user actions into short command strings
 * and hand them to the host activity through send, which forwards each through
 * OnHeadlineSelectedListener.onArticleSelected. onAttach requires the host to implement both
 * listener interfaces. onCreateView inflates the views, sizes the buttons from the display metrics
 * and wires the spinner. onActivityCreated attaches the click listeners, so it relies on the view
 * fields set earlier. Calibrate, inch up, inch down and vent send only when MainActivity reports
 * it is ready for commands, and otherwise show a wait message. The activity pushes status back
 * through the public change… methods and stopSoundsUpdateUI, which also grey out buttons that were
 * turned orange on press.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class ThoraxConditions extends Fragment {

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "5";
    public static final String TAG = "nRFUART";

    /**
     * Set in onAttach from the host activity, and every command from send goes through it.
     */
    OnHeadlineSelectedListener thoraxConditionsCallback;
    /**
     * Set in onAttach and cleared in onDetach; its interface declares no methods, so it only
     * enforces the host's type.
     */
    OnFragmentInteractionListener mListener;

    private Button calibrateButton;
    private Button inchUpButton;
    private Button inchDownButton;
    private Button ventButton;
    private Button stopButton;
    private Button disconnectButton;
    private Button bloodStartButton;
    private Button bloodStopButton;
    private Button chooseBreathsButton;
    private Button helpButton;
    private Spinner thoraxConditionsSpinner;
    private TextView bluetoothTextView;
    private TextView readyTextView;
    private TextView readyStaticTextView;
    private TextView currentChoiceStaticTextView;
    private TextView currentChoiceTextView;
    private TextView waitTextView;
    private ArrayAdapter<CharSequence> adapter;
    private AlertDialog.Builder builder;
    /**
     * Shown in waitTextView when a gated button is pressed before MainActivity reports readiness,
     * and cleared to a single space once a gated send succeeds.
     */
    private String waitMessage = "Wait until is ready before sending breath commands";


    public ThoraxConditions() {
        // Required empty public constructor
    }

/////////////// Spinner stuff ///////////////////////
    public void onListItemClick(String item, byte value) {
        // Send data to the container activity
        thoraxConditionsCallback.onArticleSelected(item, value);
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ThoraxConditions newInstance(int sectionNumber) {
        ThoraxConditions fragment = new ThoraxConditions();
        Bundle args = new Bundle();
        // A Bundle is used so the argument survives the fragment being recreated by the framework.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_thorax_conditions, container, false);

        // Kept in a final local so the anonymous listeners below can capture it, and copied to the
        // field so chooseBreathsButton can reopen it later.
        final Spinner thoraxConditionsSpinner = (Spinner) rootView.findViewById(R.id.throax_conditions_spinner);
        this.thoraxConditionsSpinner = thoraxConditionsSpinner;

        // Entries come from a string-array resource, and the switch below relies on their
        // positions.
        adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.thorax_conditions_spinner_array, android.R.layout.simple_spinner_item); // Sets the adapter to the spinner

        thoraxConditionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Positions 1 to 6 each send one letter and update the current-choice label; for
            // example, picking position 5 sends "l" and shows "Tension Pneumothorax". Position 0
            // falls through the switch, so it sends nothing and leaves the label as it was.
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Which breath sound was selected?
                switch (pos) {
                    case 1:
                        send("s");
                        currentChoiceTextView.setText("Breath 1");
                        break;
                    case 2:
                        send("t");
                        currentChoiceTextView.setText("Breath 2");
                        break;
                    case 3:
                        send("u");
                        currentChoiceTextView.setText("Breath 3");
                        break;
                    case 4:
                        send("v");
                        currentChoiceTextView.setText("Breath 4");
                        break;
                    case 5:
                        send("l");
                        currentChoiceTextView.setText("Tension Pneumothorax");
                        break;
                    case 6:
                        send("m");
                        currentChoiceTextView.setText("Hemorrage");
                        break;
                }
                // Runs for every position, including 0, so the spinner is hidden after any
                // selection until chooseBreathsButton makes it visible again.
                thoraxConditionsSpinner.setVisibility(View.GONE); // Removes spinner after selecting a choice
            }

            public void onNothingSelected(AdapterView<?> parent) {
                thoraxConditionsSpinner.setVisibility(View.GONE); // Removes spinner after selecting a choice
            }
        });
        // The dropdown layout must be set before setAdapter, so the list opens with the dropdown
        // item style.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        thoraxConditionsSpinner.setAdapter(adapter);

        this.disconnectButton = (Button) rootView.findViewById(R.id.disconnect_thorax_conditions);
        this.helpButton = (Button) rootView.findViewById(R.id.help4_button);
        this.bloodStartButton = (Button) rootView.findViewById(R.id.blood_start_button);
        this.bloodStopButton = (Button) rootView.findViewById(R.id.blood_stop_button);

        this.stopButton = (Button) rootView.findViewById(R.id.stop_thorax_conditions_button);
        this.inchUpButton = (Button) rootView.findViewById(R.id.inch_up_button);
        this.inchDownButton = (Button) rootView.findViewById(R.id.inch_down_button);
        this.ventButton = (Button) rootView.findViewById(R.id.vent_button);

        this.bluetoothTextView = (TextView) rootView.findViewById(R.id.bluetooth_textView_thorax_conditions);
        this.readyStaticTextView = (TextView) rootView.findViewById(R.id.ready_static_textView_conditions);
        this.readyTextView = (TextView) rootView.findViewById(R.id.ready_textView_conditions);
        this.currentChoiceStaticTextView = (TextView) rootView.findViewById(R.id.current_choice_static_textView);
        this.currentChoiceTextView = (TextView) rootView.findViewById(R.id.current_choice_textView);

        this.chooseBreathsButton = (Button) rootView.findViewById(R.id.choose_breath_pattern_button);

        this.waitTextView = (TextView) rootView.findViewById(R.id.wait_textView_conditions);

        // Seeds the status text from MainActivity's static getter; later updates arrive through
        // changeBluetoothTextView.
        bluetoothTextView.setText(MainActivity.getBluetoothStatus());

        calibrateButton = (Button) rootView.findViewById(R.id.calibrate_button_conditions);

        //this line can be used to get the correct view height and width dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        ((MainActivity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The metrics come from casting the context to MainActivity, so hosting this fragment in
        // any other activity throws ClassCastException here. As an example, a 1080 by 1920 pixel
        // screen gives a width of round(1080 × 0.60) = 648 px and a button height of round(1920 ×
        // 0.08) = 154 px.
        int height = metrics.heightPixels;
        int width = Math.round(metrics.widthPixels * 0.60f); //60% of width for buttons

        // Only the calibrate and vent buttons get the 60% width; every button below gets the 8%
        // height.
        this.calibrateButton.setWidth(width);

        ventButton.setWidth(width);

        chooseBreathsButton.setHeight(Math.round(height * 0.08f));

        calibrateButton.setHeight(Math.round(height * 0.08f));

        ventButton.setHeight(Math.round(height * 0.08f));

        stopButton.setHeight(Math.round(height * 0.08f));

        inchUpButton.setHeight(Math.round(height * 0.08f));

        inchDownButton.setHeight(Math.round(height * 0.08f));

        helpButton.setHeight(Math.round(height * 0.08f));

        disconnectButton.setHeight(Math.round(height * 0.08f));

        bloodStartButton.setHeight(Math.round(height * 0.08f));

        bloodStopButton.setHeight(Math.round(height * 0.08f));

        // setTextSize(float) uses scaled pixels, so 30 sp is applied only on tablets. waitTextView
        // keeps its layout size.
        if (MainActivity.isTablet(getActivity())) {
            bluetoothTextView.setTextSize(30);
            currentChoiceTextView.setTextSize(30);
            currentChoiceStaticTextView.setTextSize(30);
            helpButton.setTextSize(30);
            chooseBreathsButton.setTextSize(30);
            disconnectButton.setTextSize(30);
            readyStaticTextView.setTextSize(30);
            readyTextView.setTextSize(30);
            inchUpButton.setTextSize(30);
            inchDownButton.setTextSize(30);
            ventButton.setTextSize(30);
            calibrateButton.setTextSize(30);
            stopButton.setTextSize(30);
            bloodStartButton.setTextSize(30);
            bloodStopButton.setTextSize(30);
        }

        // Writes false into MainActivity's shared static flag, which daughterBoardDetected sets
        // back to true.
        if (!MainActivity.AVTHOR_DAUGHTER_BOARD_PRESENT) {
            daughterBoardNotDetected();

        }

        // Checks for received data each time the view is built.
        newRX_Data();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails at once if the host lacks either interface: RuntimeException for the
        // first and ClassCastException for the second.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        try {
            thoraxConditionsCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity captured by the click listeners below.
        final FragmentActivity holdContext = getActivity();

        // Listeners are attached here because onActivityCreated runs after onCreateView, so every
        // button field is already non-null.
        chooseBreathsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick opens the dropdown, and the spinner is then made visible because
                // the selection listener hides it after each choice.
                thoraxConditionsSpinner.performClick(); // Opens the spinner when clicked
                thoraxConditionsSpinner.setVisibility(View.VISIBLE); // Makes spinner visible when clicked
            }

        });

        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disconnect and stop give only brief feedback through buttonFlicker, not a
                // lasting colour.
                send("disconnect");
                buttonFlicker(disconnectButton);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two commands go out in this order on one press; "d" is also the command that
                // bloodStopButton sends.
                send("d"); //stop sounds
                send("z"); //turn on LED
                buttonFlicker(stopButton);
            }
        });

        calibrateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gated pattern shared by the next three buttons: when ready, clear the wait text,
                // send the letter and leave the button orange until changeReadyTextView(…, true)
                // or stopSoundsUpdateUI turns it grey. When not ready, nothing is sent.
                if (MainActivity.getIsAvthorReadyForCommands()) {
                    waitTextView.setText(" ");
                    send("h");
                    calibrateButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));
                } else
                    waitTextView.setText(waitMessage);
            }
        });

        inchUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.getIsAvthorReadyForCommands()) {
                    waitTextView.setText(" ");
                    send("f");
                    inchUpButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));
                } else
                    waitTextView.setText(waitMessage);
            }
        });

        inchDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.getIsAvthorReadyForCommands()) {
                    waitTextView.setText(" ");
                    send("g");
                    inchDownButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));
                } else
                    waitTextView.setText(waitMessage);
            }
        });

        ventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.getIsAvthorReadyForCommands()) {
                    waitTextView.setText(" ");
                    send("e");
                    ventButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));
                } else
                    waitTextView.setText(waitMessage);
            }
        });


        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Help is not gated by readiness; it goes grey on press and returns to orange only
                // when resetHelpButtonColor is called.
                helpButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
                send("helpClick");

            }

        });

        bloodStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The blood buttons are not gated by readiness either, and the start button stays
                // orange until the stop button is pressed.
                bloodStartButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.orange_rounded_button));
                send("a");

            }

        });

        bloodStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Greys the start button, not itself, so the pair shows one on or off state.
                bloodStartButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
                send("d");
            }
        });

    }

    /**
     * reset help button color
     */
    public void resetHelpButtonColor() {
        // Any exception is swallowed, so a call made before onCreateView (null helpButton) or
        // while detached (null activity) does nothing.
        try {
            helpButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.orange_rounded_button));
        } catch (Exception e) {
            //intentionally left blank
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only mListener is cleared; thoraxConditionsCallback keeps its reference to the activity.
        mListener = null;
    }

    //button "flicker" on button press
    public void buttonFlicker(final Button button) {

        // Captured at call time so the delayed runnable can still load a drawable; the button
        // stays orange for 200 ms and then turns grey.
        final FragmentActivity holdContext = getActivity();

        button.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // with a Looper, such as the UI thread where click listeners run.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        button.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.grey_rounded_button));
                    }
                },
                200);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
    }

    // Container Activity must implement this interface
    public interface OnHeadlineSelectedListener {
        /**
         * Receives each command string; send always passes a byte value of 10.
         */
        void onArticleSelected(String item, byte value);
    }

    public void changeBluetoothTextView(String message) {
        // Checks for null because the activity may call this before onCreateView has created the
        // views.
        if (bluetoothTextView != null) {
            bluetoothTextView.setText(message);
            bluetoothTextView.setTextColor(Color.BLACK);
        }
    }

    public void changeReadyTextView(String message, boolean flag) {
        if (readyTextView != null) {
            readyTextView.setText(message);

            // Only readyTextView is null-checked, but the four buttons are assigned in the same
            // onCreateView, so they exist whenever it does. A true flag greys all four gated
            // buttons.
            if (flag) {
                calibrateButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
                inchDownButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
                inchUpButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
                ventButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
            }
        }
    }

    public void changeFluidTextView(String message, Boolean flag) {
        //Just a method placeholder that is never used on this page
    }

    public void stopSoundsUpdateUI() //changes to make when the d command is sent
    {
        // Has no null checks, so it must be called only after onCreateView; otherwise the first
        // line throws NullPointerException. Resets the choice label and greys the four gated
        // buttons.
        currentChoiceTextView.setText("None");
        calibrateButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
        inchUpButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
        inchDownButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
        ventButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
    }

    public void changeWaitTextView(String message) {
        // Null-checked for the same reason as the other status setters.
        if (waitTextView != null)
            waitTextView.setText(message);
    }

    public void daughterBoardDetected() {
        // The flag is a static field shared through MainActivity, so every screen reading it sees
        // this change.
        MainActivity.AVTHOR_DAUGHTER_BOARD_PRESENT = true;
    }

    public void daughterBoardNotDetected() {
        MainActivity.AVTHOR_DAUGHTER_BOARD_PRESENT = false;

    }

    public void newRX_Data() {

        // Reads received data only when MainActivity reports both that it is an Avthor connection
        // and that the received data is valid.
        if (MainActivity.getIsAvthor() && MainActivity.getRX_hasValidData()) {
            MainActivity.getRX_Data();
        }
    }

    /*
    This method is the interface between this fragment and the Activity (MainActivity)
     */
    public void send(String value) {
        try {
            // Every command uses the byte value 10, and any exception thrown by the host's
            // callback is printed and swallowed, so a failed send does not crash the click
            // handler.
            onListItemClick(value, (byte) 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs one control screen for a connected device. It builds the view, sizes its buttons to the
 * display, and turns button taps into text commands, sent one string at a time through the host's
 * OnHeadlineSelectedListener. onAttach checks that the host implements both listener interfaces
 * before any view exists. onCreateView then finds the widgets, and onActivityCreated wires their
 * click handlers, so the handlers can rely on the fields being set. The custom start button
 * validates four numeric fields, derives two segment volumes and end flows from pressure and
 * breaths per minute, and sends them framed by a marker character. Readiness, connection status
 * and the daughter-board flag are statics on MainActivity; the public change methods let the host
 * update labels and button colours later.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Activities that contain this fragment must implement the
 * {@link ThoraxCustom.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ThoraxCustom#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ThoraxCustom extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_SECTION_NUMBER = "5";


    public static final String TAG = "nRFUART";
    /**
     * Sent as a one-character string at the start of a custom start packet and again before its
     * closing command letter.
     */
    public static final char COMPLEX_INSTRUCTION_CHAR = 170;
    private TextView breathsTextView, breathsUnitsTextView, bluetoothTextView, readyStaticTextView, readyTextView, fluidAmountTextView,
            fluidOverTimeTextView, fluidOverTimeUnitsTextView, chooseBreathPatternTextView,
            waitTextView, fluidAmountUnitsTextView, pressureTextView, pressureUnitsTextView;
    private Button calibrateButton, stopAllButton, helpButton, startCustomButton;
    /**
     * Shown when calibrate or start is tapped before MainActivity reports readiness; a single
     * space clears it again after a successful send.
     */
    private String waitMessage = "Wait until Avthor is ready before sending breath commands";

    private EditText breathsEditText, pressureEditText, fluidAmountEditText, fluidOverTimeEditText;


    /**
     * Set in onAttach and cleared in onDetach, while thoraxCustomCallback is set in onAttach and
     * receives every command that send passes on.
     */
    OnFragmentInteractionListener mListener;
    OnHeadlineSelectedListener thoraxCustomCallback;


    /**
     * Android re-creates fragments through this no-argument constructor, so any start-up values
     * must travel in the arguments Bundle set by newInstance.
     */
    public ThoraxCustom() {
        // Required empty public constructor
    }

    /**
     * Host side of send: the host gets each outgoing command string together with a code byte, and
     * send always passes 10.
     */
    public interface OnHeadlineSelectedListener {
        void onArticleSelected(String txValue, byte code);

    }

    public interface OnFragmentInteractionListene {
        void onArticleSelected(int position);
    }

    //info to send to other classes
    public void onListItemClick(String txValue, byte code) {
        // Throws NullPointerException if called before onAttach has set the callback; send catches
        // that and prints the trace.
        thoraxCustomCallback.onArticleSelected(txValue, code);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sectionNumber parameter 1.
     * @return A new instance of fragment ThoraxCustom.
     */
    public static ThoraxCustom newInstance(int sectionNumber) {
        ThoraxCustom fragment = new ThoraxCustom();
        Bundle args = new Bundle();
        // The key is the string held in ARG_SECTION_NUMBER, and the Bundle is kept when the
        // fragment is re-created.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_thorax_custom, container, false);
        // Each lookup must match an id in fragment_thorax_custom; findViewById returns null for a
        // missing id, and a later call on that field throws.
        helpButton = (Button) rootView.findViewById(R.id.help5_button);
        bluetoothTextView = (TextView) rootView.findViewById(R.id.bluetooth_textView_thorax_custom);

        readyStaticTextView = (TextView) rootView.findViewById(R.id.ready_static_textView_custom);

        readyTextView = (TextView) rootView.findViewById(R.id.ready_textView_custom);

        chooseBreathPatternTextView = (TextView) rootView.findViewById(R.id.choose_breath_textView);


        waitTextView = (TextView) rootView.findViewById(R.id.wait_textView_custom);

        // Shows the status MainActivity holds at creation; later changes arrive through
        // changeBluetoothTextView.
        bluetoothTextView.setText(MainActivity.getBluetoothStatus());

        //buttons
        calibrateButton = (Button) rootView.findViewById(R.id.calibrate_custom_button);

        stopAllButton = (Button) rootView.findViewById(R.id.stop_thorax_custom_button);

        startCustomButton = (Button) rootView.findViewById(R.id.start_custom_button);

        pressureTextView = (TextView) rootView.findViewById(R.id.pressure_textView);
        pressureUnitsTextView = (TextView) rootView.findViewById(R.id.pressure_units_textView);

        breathsTextView = (TextView) rootView.findViewById(R.id.breaths_textView);
        breathsUnitsTextView = (TextView) rootView.findViewById(R.id.breath_units_textView);

        fluidAmountTextView = (TextView) rootView.findViewById(R.id.fluid_release_textView);
        fluidAmountUnitsTextView = (TextView) rootView.findViewById(R.id.fluid_release_units_textView);

        fluidOverTimeTextView = (TextView) rootView.findViewById(R.id.over_time_textView);
        fluidOverTimeUnitsTextView = (TextView) rootView.findViewById(R.id.over_time_units_textView);


        //EDITTEXT fields
        pressureEditText = (EditText) rootView.findViewById(R.id.pressure_editText);
        breathsEditText = (EditText) rootView.findViewById(R.id.breaths_editText);
        fluidAmountEditText = (EditText) rootView.findViewById(R.id.fluid_release_editText);
        fluidOverTimeEditText = (EditText) rootView.findViewById(R.id.over_time_editText);

        //getting screen size specs
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((MainActivity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The cast above requires the host to be MainActivity. On a 1080 by 1920 pixel display the
        // calibrate button becomes 648 pixels wide (60 percent), and all four buttons 154 pixels
        // high (8 percent of 1920 is 153.6, rounded). Only the calibrate button gets the width.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        float percentWidth = .6f;
        int buttonWidth = Math.round(width * percentWidth);
        float calibratePercentHeight = 0.08f;
        int buttonHeight = Math.round(height * calibratePercentHeight);
        calibrateButton.setWidth(buttonWidth);

        calibrateButton.setHeight(buttonHeight);

        startCustomButton.setHeight(buttonHeight);

        stopAllButton.setHeight(buttonHeight);
        helpButton.setHeight(buttonHeight);

        // setTextSize(float) takes scaled pixels, so on tablets every label, field and button here
        // gets 30sp; the wait text is not in the list and keeps its layout size.
        if (MainActivity.isTablet(this.getActivity())) {
            bluetoothTextView.setTextSize(30);
            chooseBreathPatternTextView.setTextSize(30);
            readyStaticTextView.setTextSize(30);
            readyTextView.setTextSize(30);
            calibrateButton.setTextSize(30);
            pressureTextView.setTextSize(30);
            pressureUnitsTextView.setTextSize(30);
            pressureEditText.setTextSize(30);
            breathsTextView.setTextSize(30);
            breathsUnitsTextView.setTextSize(30);
            helpButton.setTextSize(30);
            breathsEditText.setTextSize(30);
            fluidAmountTextView.setTextSize(30);
            fluidAmountUnitsTextView.setTextSize(30);
            fluidAmountEditText.setTextSize(30);
            fluidOverTimeTextView.setTextSize(30);
            fluidOverTimeUnitsTextView.setTextSize(30);
            fluidOverTimeEditText.setTextSize(30);
            startCustomButton.setTextSize(30);
            stopAllButton.setTextSize(30);
        }
        if (MainActivity.AVTHOR_DAUGHTER_BOARD_PRESENT == false) {
            daughterBoardNotDetected();
        }
        // Runs once each time the view is created.
        newRX_Data();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both interfaces. This check throws RuntimeException, and the
        // cast below turns a failure into a ClassCastException naming the missing interface, so a
        // wrong host fails at attach rather than at the first send.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        try //need new listener to let our activity know we clicked a list item
        {
            thoraxCustomCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured once, so the handlers below use the activity present when they were wired;
        // getActivity returns null once the fragment is detached.
        final FragmentActivity holdContext = getActivity();

        // Handlers are set here rather than in onCreateView; the button and field references are
        // already assigned because onCreateView runs first.
        calibrateButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // "h" is sent and the button turns orange only when MainActivity reports
                // readiness; otherwise nothing is sent and the wait message is shown.
                if (MainActivity.getIsAvthorReadyForCommands()) {
                    send("h");

                    calibrateButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));
                    waitTextView.setText(" ");
                } else {
                    waitTextView.setText(waitMessage);
                }
            }
        });


        startCustomButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The button turns orange on every tap, before validation and the readiness check;
                // the stop handler and stopSoundsUpdateUI set it grey again.
                startCustomButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));
                String pressureString = pressureEditText.getText().toString();
                String breathsString = breathsEditText.getText().toString();
                String fluidAmountString = fluidAmountEditText.getText().toString();
                String fluidTimeString = fluidOverTimeEditText.getText().toString();

                // An empty field counts as zero. A blank form therefore passes validation and,
                // since pressure is then 0, sends zero for every number.
                if (pressureString == null || pressureString.isEmpty()) {
                    pressureString = "0";
                }
                if (breathsString == null || breathsString.isEmpty()) {
                    breathsString = "0";
                }
                if (fluidAmountString == null || fluidAmountString.isEmpty()) {
                    fluidAmountString = "0";
                }
                if (fluidTimeString == null || fluidTimeString.isEmpty()) {
                    fluidTimeString = "0";
                }


                // Accepts only unsigned whole numbers: isDigitsOnly rejects signs and decimal
                // points. Pressure is held to one digit, so 0–5; breaths 0–100, fluid 0–500 and
                // minutes 0–120. The && chain runs parseInt only after every field passed the
                // digit checks and is at most nine digits long, which always fits an int.
                if (TextUtils.isDigitsOnly(pressureString) && TextUtils.isDigitsOnly(breathsString) && TextUtils.isDigitsOnly(fluidAmountString) && TextUtils.isDigitsOnly(fluidTimeString) && (!(pressureString.length() > 1)) && !(breathsString.length() > 9) && !(fluidAmountString.length() > 9) && !(fluidTimeString.length() > 9) && !(Integer.parseInt(pressureString) > 5) && !(Integer.parseInt(breathsString) > 100) && !(Integer.parseInt(fluidAmountString) > 500) && !(Integer.parseInt(fluidTimeString) > 120)) {
                    // These parses repeat the ones the condition already ran on the same checked
                    // strings.
                    int pressure = Integer.parseInt(pressureString);
                    int bpm = Integer.parseInt(breathsString);
                    int fluidVolume = Integer.parseInt(fluidAmountString);
                    int flowOverTimeMin = Integer.parseInt(fluidTimeString);


                    //split the breath time into two segments, each with its own end flow fraction
                    int fluidVolFirstSegmentmL = 1;
                    // These defaults of 1 and 16 stay wherever a band below leaves a volume unset:
                    // the band below 2 keeps the first volume at 1, and the band below 16 keeps
                    // the second at 16.
                    int fluidVolSecondSegmentmL = 16;
                    float endFlow1Fraction = 0;
                    float endFlow2Fraction;


                    // With pressure or bpm at zero, the else branch zeroes both volumes and the
                    // second end flow, and the first keeps its initial 0. The check also keeps bpm
                    // 0 out of the division.
                    if (pressure != 0 && bpm != 0) {
                        // The division keeps its fraction. Pressure 3 and bpm 12 give 15; pressure 1
                        // and bpm 100 give 0.6, which falls in the lowest band.
                        float TOtot = 60f * pressure / bpm;
                        // TOtot picks a band bounded by powers of two. Each band fixes the first
                        // and second segment volumes: below 1 gives 0/1, below 2 gives 1/2, below
                        // 4 gives 2/4, below 8 gives 4/8, below 16 gives 8/16, and 16 or more
                        // gives 0/16. Within a band the first end flow is the share of the first
                        // segment, (upper - TOtot) / (upper - lower), and the second the rest.
                        if (TOtot < 1) {
                            // endFlow1Fraction keeps its initial 0 here, so the first end flow
                            // goes out as 0 and the second as 200.
                            fluidVolSecondSegmentmL = 1;
                            fluidVolFirstSegmentmL = 0;
                            endFlow2Fraction = 1;
                        } else if (TOtot < 2) {
                            // Pressure 1 and bpm 40 give TOtot 1.5, so both end flows are 0.5 and
                            // go out as 100 each, with volumes 1 and 2.
                            endFlow1Fraction = (2 - TOtot) / 1;
                            endFlow2Fraction = 1 - endFlow1Fraction;
                            fluidVolSecondSegmentmL = 2;
                        } else if (TOtot < 4) {
                            endFlow1Fraction = (4 - TOtot) / 2;
                            endFlow2Fraction = 1 - endFlow1Fraction;
                            fluidVolSecondSegmentmL = 4;
                            fluidVolFirstSegmentmL = 2;
                        } else if (TOtot < 8) {
                            endFlow1Fraction = (8 - TOtot) / 4;
                            endFlow2Fraction = 1 - endFlow1Fraction;
                            fluidVolSecondSegmentmL = 8;
                            fluidVolFirstSegmentmL = 4;
                        } else if (TOtot < 16) {
                            // Pressure 3 and bpm 12 give TOtot 15: the first end flow is (16 - 15)
                            // / 8 = 0.125 and the second 0.875. They go out as 25 and 175, with
                            // volumes 8 and 16.
                            endFlow1Fraction = (16 - TOtot) / 8;
                            endFlow2Fraction = 1 - endFlow1Fraction;
                            fluidVolFirstSegmentmL = 8;
                        } else {
                            endFlow1Fraction = 1 - TOtot / 16;
                            endFlow2Fraction = 1 - endFlow1Fraction;
                            fluidVolFirstSegmentmL = 0;
                        }
                    } else {
                        endFlow2Fraction = 0;
                        fluidVolSecondSegmentmL = 0;
                        fluidVolFirstSegmentmL = 0;
                    }

                    // End flows are scaled by 200 and rounded to whole numbers, so the (int) casts
                    // below drop nothing. A fraction of 0.5 goes out as 100.
                    float endFlow1Scaled = endFlow1Fraction * 200f;
                    float endFlow2Scaled = endFlow2Fraction * 200f;
                    endFlow1Scaled = Math.round(endFlow1Scaled);
                    endFlow2Scaled = Math.round(endFlow2Scaled);

                    // The readiness check comes after validation, so invalid input shows the toast
                    // whether or not the device is ready.
                    if (MainActivity.getIsAvthorReadyForCommands()) {
                        //Send the data across bluetooth
                        send(Character.toString(COMPLEX_INSTRUCTION_CHAR));
                        send(Integer.toString(pressure));

                        send(Integer.toString(fluidVolFirstSegmentmL));
                        send(Integer.toString((int) endFlow1Scaled));

                        send(Integer.toString(fluidVolSecondSegmentmL));
                        send(Integer.toString((int) endFlow2Scaled));

                        // The fluid volume is split so that no part exceeds 255: 200 goes out as
                        // 200 and 0, 400 as 255 and 145, and the maximum 500 as 255 and 245.
                        if (fluidVolume <= 255) {
                            send(Integer.toString(fluidVolume));
                            send(Integer.toString(0));
                        } else {
                            send(Integer.toString(255));
                            send(Integer.toString(fluidVolume - 255));
                        }

                        send(Integer.toString(flowOverTimeMin));

                        send(Character.toString(COMPLEX_INSTRUCTION_CHAR));
                        send("y");  //y for custom

                        waitTextView.setText(" ");
                        calibrateButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));

                    } else {
                        waitTextView.setText(waitMessage);
                    }

                } else {
                    showToastError("Check your inputs, they should be positive whole numbers in the ranges shown. Change them and try again.");
                }

            }
        });

        stopAllButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Stop is sent without the readiness check that calibrate and start use, and the
                // flicker runs whatever the readiness state.
                buttonFlicker(stopAllButton);
                send("z");  //z for stop

                startCustomButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_rounded_button));
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Help goes grey when tapped; resetHelpButtonColor is what turns it orange again.
                helpButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
                send("helpClick");  //helpClick for help
            }
        });
    }
    public void resetHelpButtonColor(){
        // Any exception is swallowed, so a call made before onCreateView, while helpButton is
        // still null, or after detach does nothing.
        try{
            helpButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.orange_rounded_button));}
        catch(Exception e){
            //ignore
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void buttonFlicker(final Button inputButton) {
        // The activity is read once, before the delay, so the delayed reset does not depend on a
        // later getActivity.
        final FragmentActivity holdContext = getActivity();
        inputButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread where the click handlers run. The grey background returns
        // 200 ms later, and each tap schedules its own reset.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                inputButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.grey_rounded_button));
            }
        }, 200L);
    }

    public void showToastError(String charstring) {
        // getActivity supplies the Toast's context, so the fragment must be attached when this is
        // called.
        Toast toast = Toast.makeText(getActivity(), charstring, Toast.LENGTH_LONG);
        toast.show();
    }

    public void changeBluetoothTextView(String bluetoothStatus) {
        // The null check lets the host call this before onCreateView has assigned the field, in
        // which case nothing changes.
        if (bluetoothTextView != null) {
            bluetoothTextView.setText(bluetoothStatus);
            bluetoothTextView.setTextColor(Color.BLACK);
        }
    }

    public void changeReadyTextView(String readyStatus, boolean txNeedsUpdating) {

        // calibrateButton is assigned in the same onCreateView pass as readyTextView, so this one
        // null check covers both.
        if (readyTextView != null) {
            readyTextView.setText(readyStatus);
            if (txNeedsUpdating) {
                calibrateButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));

            }
        }
    }

    public void changeWaitTextView(String readyStatus) {

        if (waitTextView != null) {
            waitTextView.setText(readyStatus);

        }
    }

    /**
     * Unlike the change methods, this has no null checks: it needs the view created and the
     * fragment attached, or it throws.
     */
    public void stopSoundsUpdateUI() {
        calibrateButton.setBackgroundResource(R.drawable.grey_rounded_button);
        calibrateButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
        startCustomButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));

    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void changeFluidTextView(String insertedString, Boolean valid) {

    }

    public void daughterBoardDetected() {
        // The flag is a static on MainActivity, so the change is seen by any code that reads it,
        // including onCreateView here.
        MainActivity.AVTHOR_DAUGHTER_BOARD_PRESENT = true;

    }

    public void daughterBoardNotDetected() {
        MainActivity.AVTHOR_DAUGHTER_BOARD_PRESENT = false;

    }

    public void newRX_Data() {
        // getRX_Data is called only when both getIsAvthor and getRX_hasValidData return true.
        if (MainActivity.getIsAvthor()) {
            if (MainActivity.getRX_hasValidData()) {
                MainActivity.getRX_Data();

            }
        }
    }

    public void send(String input) {
        try {

            // Every outgoing command goes through the host callback with code 10. Any exception
            // there, including a null callback before attach, is printed and dropped, so the
            // caller gets no sign that the send failed.
            onListItemClick(input, (byte) 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

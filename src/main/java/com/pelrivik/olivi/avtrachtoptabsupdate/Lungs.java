/*
 * Runs a screen with four groups of four toggle pads, two volume steppers from 0 to 16, and stop,
 * disconnect and help buttons. Each user action becomes a short text command or a single raw byte,
 * which send and sendTXByte pass through onListItemClick to the host activity's onArticleSelected.
 * The host must implement both nested interfaces, which onAttach checks, and must be a
 * MainActivity, whose static getters supply the model flags, the battery and Bluetooth text and
 * the received data. onCreateView finds and sizes the views, picks the start volume and applies
 * received state; onActivityCreated attaches the listeners afterwards. upper_volume and
 * lower_volume are shared by the step callbacks, resetVolume and newRX_Data, and the click
 * handlers and newRX_Data treat each pad group as a single choice.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import nl.dionsegijn.steppertouch.OnStepCallback;
import nl.dionsegijn.steppertouch.StepperTouch;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link Lungs.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Lungs#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Lungs extends Fragment{


    /**
     * Bundle key that newInstance stores the section number under.
     */
    private static final String ARG_SECTION_NUMBER = "1";
    /**
     * Host activity, cast in onAttach, that receives every command through onListItemClick. It is
     * null until onAttach runs, so a send before that throws inside onListItemClick, and send or
     * sendTXByte catches the exception.
     */
    OnHeadlineSelectedListener lungsCallback;
    /**
     * The host activity seen through the second required interface. onAttach sets it and onDetach
     * sets it back to null.
     */
    OnFragmentInteractionListener mListener;
    public static final String TAG = "nRFUART";

    //Buttons
    private Button helpButton, stopButton, disconnectButton;

    //TextViews
    private TextView bluetoothTextView,batteryStaticTextView, batteryTextView, upperVolumeTextView, lowerVolumeTextView;
    /**
     * Labels over the four pad groups. They change only on tablets, where they get larger text and
     * bottom padding.
     */
    private TextView upperLeftTextView, upperRightTextView, lowerLeftTextView, lowerRightTextView;

    //Toggle Buttons
    private ToggleButton upperLeftToggleButton0, upperLeftToggleButton1, upperLeftToggleButton2, upperLeftToggleButton3;
    /**
     * Sixteen pads in four groups named by corner. The digit 0 to 3 is the pad's place in its
     * group, and newRX_Data's codes 2 to 5 select pads 0 to 3 in that order.
     */
    private ToggleButton upperRightToggleButton0, upperRightToggleButton1, upperRightToggleButton2, upperRightToggleButton3;
    private ToggleButton lowerLeftToggleButton0, lowerLeftToggleButton1, lowerLeftToggleButton2, lowerLeftToggleButton3;
    private ToggleButton lowerRightToggleButton0, lowerRightToggleButton1, lowerRightToggleButton2, lowerRightToggleButton3;

    //Linear Layouts
    private LinearLayout upperComponentsLL, lowerComponentsLL, battBLELL, refreshStopLL;
    /**
     * Rows that hold each group's pads; tablets give them 20 px of bottom padding.
     */
    private LinearLayout toggleUL_LL, toggleUR_LL, toggleLL_LL, toggleLR_LL;
    /**
     * Rows around the volume steppers; tablets give them 30 px of bottom padding.
     */
    private LinearLayout upperVol_LL, lowerVol_LL;

    //Steppers
    private StepperTouch upperVolumeStepper;
    /**
     * Both steppers run from 0 to 16, a range set in onCreateView. Each step reaches the callbacks
     * added in onActivityCreated.
     */
    private StepperTouch lowerVolumeStepper;

    private ScrollView LungsPhoneScrollView;
    /**
     * Set by the upper stepper's callback on its first step and never cleared in this class. It is
     * static, so it outlives any single fragment instance, and once it or lowChanged is true,
     * onCreateView in a later instance no longer calls resetVolume.
     */
    public static Boolean upChanged = false;
    /**
     * Same role for the lower stepper, set in that stepper's step callback.
     */
    public static Boolean lowChanged = false;

    /**
     * Forwards a command to the host's onArticleSelected. It carries either a text command with b
     * always 0, from send, or the tag "byte" with a raw value, from sendTXByte. lungsCallback is
     * null before onAttach, so a call at that point throws a NullPointerException back to the
     * caller.
     */
    public void onListItemClick(String str, byte b)
    {
        lungsCallback.onArticleSelected(str,b);


    }
    /**
     * Callback that the host activity must implement to receive commands; onAttach throws
     * ClassCastException if it does not.
     */
    public interface OnHeadlineSelectedListener {
        /**
         * str is either the command or the tag "byte", and b holds a value only in the "byte"
         * case.
         */
        public void onArticleSelected(String str, byte b);
    }

    /**
     * Builds the fragment with the section number stored in its arguments Bundle under
     * ARG_SECTION_NUMBER. The framework keeps arguments when it recreates the fragment, and
     * constructor parameters would be lost.
     */
    public static Lungs newInstance(int sectionNumber) {
        Lungs fragment = new Lungs();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * The framework recreates fragments through a public no-argument constructor, so setup has to
     * go through arguments and lifecycle methods instead of constructor parameters.
     */
    public Lungs() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Inflates the layout, finds every view, sizes the buttons to the screen, picks the start
     * volume from the model flags and applies any received state. Listeners are attached later, in
     * onActivityCreated, so stepper values and pad states set here send nothing. Passing false for
     * attachToRoot leaves adding the view to the container to the fragment machinery.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_lungs, container, false);

        //Buttons
        helpButton = (Button) rootView.findViewById(R.id.help1_button);
        disconnectButton = (Button) rootView.findViewById(R.id.disconnect_1);
        stopButton = (Button) rootView.findViewById(R.id.stop_1);

        //TextViews
        bluetoothTextView = (TextView) rootView.findViewById(R.id.bluetooth_textView_1);
        batteryStaticTextView = (TextView) rootView.findViewById(R.id.battery_static_textView_1);
        batteryTextView = (TextView) rootView.findViewById(R.id.battery_textView_1);

        // Pad ids follow the same corner codes and digits as the fields. Each group's four buttons
        // therefore match one row in the layout.
        upperLeftToggleButton0 = (ToggleButton) rootView.findViewById(R.id.toggleButtonUL0);
        upperLeftToggleButton1 = (ToggleButton) rootView.findViewById(R.id.toggleButtonUL1);
        upperLeftToggleButton2 = (ToggleButton) rootView.findViewById(R.id.toggleButtonUL2);
        upperLeftToggleButton3 = (ToggleButton) rootView.findViewById(R.id.toggleButtonUL3);

        upperRightToggleButton0 = (ToggleButton) rootView.findViewById(R.id.toggleButtonUR0);
        upperRightToggleButton1 = (ToggleButton) rootView.findViewById(R.id.toggleButtonUR1);
        upperRightToggleButton2 = (ToggleButton) rootView.findViewById(R.id.toggleButtonUR2);
        upperRightToggleButton3 = (ToggleButton) rootView.findViewById(R.id.toggleButtonUR3);

        lowerLeftToggleButton0 = (ToggleButton) rootView.findViewById(R.id.toggleButtonLL0);
        lowerLeftToggleButton1 = (ToggleButton) rootView.findViewById(R.id.toggleButtonLL1);
        lowerLeftToggleButton2 = (ToggleButton) rootView.findViewById(R.id.toggleButtonLL2);
        lowerLeftToggleButton3 = (ToggleButton) rootView.findViewById(R.id.toggleButtonLL3);

        lowerRightToggleButton0 = (ToggleButton) rootView.findViewById(R.id.toggleButtonLR0);
        lowerRightToggleButton1 = (ToggleButton) rootView.findViewById(R.id.toggleButtonLR1);
        lowerRightToggleButton2 = (ToggleButton) rootView.findViewById(R.id.toggleButtonLR2);
        lowerRightToggleButton3 = (ToggleButton) rootView.findViewById(R.id.toggleButtonLR3);

        //Textviews
        upperVolumeTextView = (TextView) rootView.findViewById(R.id.upper_volume_textView);
        lowerVolumeTextView = (TextView) rootView.findViewById(R.id.lower_volume_textView);
        upperLeftTextView = (TextView) rootView.findViewById(R.id.upper_left_textView);
        upperRightTextView = (TextView) rootView.findViewById(R.id.upper_right_textView);
        lowerLeftTextView = (TextView) rootView.findViewById(R.id.lower_left_textView);
        lowerRightTextView = (TextView) rootView.findViewById(R.id.lower_right_textView);

        //Steppers
        upperVolumeStepper = (StepperTouch) rootView.findViewById(R.id.upper_volume_stepper);
        lowerVolumeStepper = (StepperTouch) rootView.findViewById(R.id.lower_volume_stepper);

        //Linear Layouts
        battBLELL = (LinearLayout) rootView.findViewById(R.id.battAndBLE_lungs__LL);
        upperComponentsLL = (LinearLayout) rootView.findViewById(R.id.upper_components_LL);
        lowerComponentsLL = (LinearLayout) rootView.findViewById(R.id.lower_components_LL);
        refreshStopLL = (LinearLayout) rootView.findViewById(R.id.refresh_stop_LL);
        LungsPhoneScrollView = (ScrollView)rootView.findViewById(R.id.lungs_phone_scroll_view);

        upperVolumeStepper.enableSideTap(true);

        toggleUL_LL = (LinearLayout) rootView.findViewById(R.id.toggleLL_UL);
        toggleUR_LL = (LinearLayout) rootView.findViewById(R.id.toggleLL_UR);
        toggleLL_LL = (LinearLayout) rootView.findViewById(R.id.toggleLL_LL);
        toggleLR_LL = (LinearLayout) rootView.findViewById(R.id.toggleLL_LR);
        upperVol_LL = (LinearLayout) rootView.findViewById(R.id.upper_volLL);
        lowerVol_LL = (LinearLayout) rootView.findViewById(R.id.lower_volLL);


        lowerVolumeStepper.enableSideTap(true);
        upperVolumeStepper.enableSideTap(true);
        // Shows the Bluetooth status that MainActivity holds at creation time. Later updates go
        // through changeBluetoothTextView, which also turns the text black.
        bluetoothTextView.setText(MainActivity.getBluetoothStatus());

        // Size the buttons relative to the screen height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((MainActivity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Each of the three buttons gets 8% of the display height in pixels, rounded. On a
        // 1920-pixel-high display, 1920 × 0.08 = 153.6, which rounds to 154.
        stopButton.setHeight(Math.round(height * 0.08f));
        helpButton.setHeight(Math.round(height * 0.08f));
        disconnectButton.setHeight(Math.round(height * 0.08f));

        /* set textviews and buttons to be bigger for tablets. */
        if (MainActivity.isTablet(getActivity())) {
            // With a single argument, setTextSize uses scaled pixels, so the 30 sp sizes still
            // follow the user's font scale. The setPadding calls below take raw pixels.
            helpButton.setTextSize(30);
            upperLeftToggleButton0.setTextSize(30);
            upperLeftToggleButton1.setTextSize(30);
            upperLeftToggleButton2.setTextSize(30);
            upperLeftToggleButton3.setTextSize(30);

            upperRightToggleButton0.setTextSize(30);
            upperRightToggleButton1.setTextSize(30);
            upperRightToggleButton2.setTextSize(30);
            upperRightToggleButton3.setTextSize(30);

            lowerLeftToggleButton0.setTextSize(30);
            lowerLeftToggleButton1.setTextSize(30);
            lowerLeftToggleButton2.setTextSize(30);
            lowerLeftToggleButton3.setTextSize(30);

            lowerRightToggleButton0.setTextSize(30);
            lowerRightToggleButton1.setTextSize(30);
            lowerRightToggleButton2.setTextSize(30);
            lowerRightToggleButton3.setTextSize(30);

            bluetoothTextView.setTextSize(30);

            upperVolumeTextView.setTextSize(30);
            lowerVolumeTextView.setTextSize(30);

            disconnectButton.setTextSize(30);
            stopButton.setTextSize(30);
            batteryTextView.setTextSize(30);
            batteryStaticTextView.setTextSize(30);

            lowerRightTextView.setTextSize(30);
            lowerLeftTextView.setTextSize(30);
            upperRightTextView.setTextSize(30);
            upperLeftTextView.setTextSize(30);

            // Padding values are raw pixels, not scaled for density: 10 under the corner labels,
            // 20 under the pad rows and 30 under the volume rows.
            upperLeftTextView.setPadding(0, 0, 0, 10);
            upperRightTextView.setPadding(0, 0, 0, 10);
            lowerLeftTextView.setPadding(0, 0, 0, 10);
            lowerRightTextView.setPadding(0, 0, 0, 10);

            toggleUL_LL.setPadding(0,0,0,20);
            toggleUR_LL.setPadding(0,0,0,20);
            toggleLL_LL.setPadding(0,0,0,20);
            toggleLR_LL.setPadding(0,0,0,20);

            upperVol_LL.setPadding(0,0,0,30);
            lowerVol_LL.setPadding(0,0,0,30);
        }

        /****Initilize*****/
        if(!(MainActivity.getIsAvtrach() || MainActivity.getIsAvlinePlus()) && !MainActivity.getIsAvtone()) {
            // Reached only when getIsAvtrach, getIsAvlinePlus and getIsAvtone are all false. The
            // battery views are removed from the layout, and the volume starts at 14.
            hideBattery();
            startVolume = 14;
        }
        else{
            // Reached when any of the three flags is true. For example, getIsAvtone alone shows
            // the battery views and starts at 3, but only getIsAvtrach or getIsAvlinePlus get
            // battery text filled in by onActivityCreated.
            showBattery();
            startVolume = 3;
        }

        // Both steppers share the 0 to 16 range, and both start volumes, 3 and 14, lie inside it.
        upperVolumeStepper.getStepper().setMin(0);
        lowerVolumeStepper.getStepper().setMin(0);
        upperVolumeStepper.getStepper().setMax(16);
        lowerVolumeStepper.getStepper().setMax(16);

        upperVolumeStepper.getStepper().setValue(startVolume);
        // resetVolume runs only while neither static flag has been set by a stepper callback.
        if(!upChanged && !lowChanged)
            resetVolume();

        upperVolumeStepper.getStepper().setValue(startVolume);
        lowerVolumeStepper.getStepper().setValue(startVolume);
        // The stored volumes match the steppers, so the first user step compares against
        // startVolume. Starting from 3, a step up to 4 sends "u" on the upper stepper or "w" on
        // the lower one.
        upper_volume = lower_volume = startVolume;

        // Received state is applied last, so it overrides the start volume when MainActivity holds
        // valid data and getIsAvtrach or getIsAvtone is true.
        newRX_Data();
        return rootView;
    }

    /**
     * Defaults to 14 at construction, and onCreateView overwrites it with 14 or 3 from the model
     * flags. Field initialisers run in textual order, so upper_volume and lower_volume below also
     * start at 14.
     */
    private int startVolume = 14;
    /**
     * The last known volumes, which the step callbacks compare against. onCreateView sets them to
     * the startVolume that it shows; they change after that in the step callbacks and in
     * newRX_Data.
     */
    private int upper_volume = startVolume, lower_volume = startVolume;


    /**
     * Both interface checks run before any view exists, and a host that lacks either one fails
     * here with an exception naming the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without OnFragmentInteractionListener gets a RuntimeException from this
        // instanceof test before the second check is reached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // This check is a cast, not a test: a failing cast is caught and rethrown as a
        // ClassCastException whose message names the missing interface.
        try {
            lungsCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Runs after onCreateView, so every view field is already set. It attaches all sixteen pad
     * listeners, the two step callbacks and the three button listeners, then fills in battery text
     * when getIsAvtrach or getIsAvlinePlus is true.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        //Buttons
        //Upper Left Buttons
        upperLeftToggleButton0_restoreOnClickListener();
        upperLeftToggleButton1_restoreOnClickListener();
        upperLeftToggleButton2_restoreOnClickListener();
        upperLeftToggleButton3_restoreOnClickListener();

        //Upper Right Buttons
        upperRightToggleButton0_restoreOnClickListener();
        upperRightToggleButton1_restoreOnClickListener();
        upperRightToggleButton2_restoreOnClickListener();
        upperRightToggleButton3_restoreOnClickListener();

        //Lower Left Buttons
        lowerLeftToggleButton0_restoreOnClickListener();
        lowerLeftToggleButton1_restoreOnClickListener();
        lowerLeftToggleButton2_restoreOnClickListener();
        lowerLeftToggleButton3_restoreOnClickListener();

        //Lower Right Buttons
        lowerRightToggleButton0_restoreOnClickListener();
        lowerRightToggleButton1_restoreOnClickListener();
        lowerRightToggleButton2_restoreOnClickListener();
        lowerRightToggleButton3_restoreOnClickListener();

        /*---------------------------------Upper Volume Listener-------------------------------------------------------*/
    upperVolumeStepper.getStepper().addStepCallback(new OnStepCallback() {
            @Override
            public void onStep(int newValue, boolean positive) {
                // Marks the upper volume as changed by the user before sending. From then on,
                // onCreateView in any later instance skips resetVolume.
                upChanged = true;
                // Direction comes from comparing with the stored value, not from the positive
                // flag. A step from 5 to 6 sends "u", from 6 to 5 sends "v", and an unchanged
                // value also sends "v". Both paths then store newValue, so the next step compares
                // against it.
                if(upper_volume < newValue) {
                    send("u");
                    upper_volume = newValue;
                }
                else
                {
                    send("v");
                    upper_volume = newValue;
                }
            }
        });

    /*---------------------------------Lower Volume Listener-------------------------------------------------------*/
    lowerVolumeStepper.getStepper().addStepCallback(new OnStepCallback() {
            @Override
            public void onStep(int newValue, boolean positive) {
                // The lower stepper follows the same rule, sending "w" for a rise and "x"
                // otherwise, tracking lower_volume and setting lowChanged.
                lowChanged = true;
                if(lower_volume < newValue) {
                    send("w");
                    lower_volume = newValue;
                }
                else
                {
                    send("x");
                    lower_volume = newValue;
                }
            }
        });

        //Stop Sound Button Listener
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {

                // Sends the text command "disconnect" and flashes the button; no other state in
                // this fragment changes.
                send("disconnect");
                buttonFlicker(disconnectButton);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The pads are reset on screen before "z" is sent, so every pad is already
                // unchecked and has its listener back when the command goes out.
                stopSoundsUpdateUI();
                send("z");
                buttonFlicker(stopButton);
            }
        });

        // Battery text is filled in only for these two flags. When only getIsAvtone is true, the
        // battery views stay visible from onCreateView, but this method sets no text.
        if(MainActivity.getIsAvtrach() || MainActivity.getIsAvlinePlus()) {
            showBattery();
            // Takes the battery string MainActivity holds at this moment; later values need
            // another changeBatteryTextView call.
            changeBatteryTextView(MainActivity.getBatteryStatus());
        }

        helpButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view)
            {
                // A tap turns the help button grey and then sends "helpClick". The button stays
                // grey until resetHelpButtonColor sets it back to orange.
                helpButton.setBackground(ContextCompat.getDrawable(Lungs.this.getActivity(), R.drawable.grey_rounded_button));

                send("helpClick");

            }
        });



    }
    /**
     * Restores the help button's orange background. Any exception is swallowed, so a call before
     * onCreateView, when helpButton is null, or after detaching, when getActivity returns null,
     * leaves the button unchanged and throws nothing.
     */
    public void resetHelpButtonColor()
    {
        try {
            helpButton.setBackground(ContextCompat.getDrawable(Lungs.this.getActivity(), R.drawable.orange_rounded_button));
        }
        catch(Exception e)
        {
        }
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Drops the host reference taken in onAttach through OnFragmentInteractionListener.
        mListener = null;
    }


    /**
     * Flashes the given button: orange now, grey again 200 ms later. The no-argument Handler binds
     * to the calling thread's Looper, so this must run on a thread that has one, such as the main
     * thread that runs the click handlers.
     */
    public void buttonFlicker(final Button button)
    {
        // The activity is fetched once and kept for the delayed Runnable, so the later drawable
        // lookup does not call getActivity again; getActivity returns null once the fragment is
        // detached.
        final FragmentActivity holdContext = getActivity();
        button.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));
        final Handler handler = new Handler();

        // The Handler is a local variable, so nothing in this class can cancel the posted Runnable
        // after this method returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.grey_rounded_button));
            }
        }, 200);

    }

    //Toggle button listener methods
    void upperLeftToggleButton0_restoreOnClickListener()
    {
        // Attaches the handler for upper-left pad 0. CompoundButton flips the checked state before
        // it calls the click listener, so isChecked shows the state the tap produced. A tap that
        // leaves the pad unchecked does nothing here.
        upperLeftToggleButton0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (upperLeftToggleButton0.isChecked()) {
                    // Bytes 10 and 11 go out first, each followed by a 100 ms pause, then the
                    // pad's letter, which is "e" for this pad. SystemClock.sleep holds the click
                    // thread for those roughly 200 ms.
                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("e");
                    // The four buttons of a group act as a single choice. Selecting one unchecks
                    // the other three and gives them the off drawable and PelrivikBlue text.
                    upperLeftToggleButton1.setChecked(false);
                    upperLeftToggleButton2.setChecked(false);
                    upperLeftToggleButton3.setChecked(false);
                    upperLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    upperLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    upperLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    // Siblings get their listeners back, because a sibling selected earlier had
                    // its own listener removed.
                    upperLeftToggleButton1_restoreOnClickListener();
                    upperLeftToggleButton2_restoreOnClickListener();
                    upperLeftToggleButton3_restoreOnClickListener();


                    // With its own listener removed, a further tap on the selected pad sends
                    // nothing until a sibling's tap, stopSoundsUpdateUI or a code 1 from
                    // newRX_Data attaches it again.
                    upperLeftToggleButton0.setOnClickListener(null);
                    // The selected look is a flat PelrivikBlue background colour with white text. It
                    // replaces the drawable, so only setBackgroundResource with toggle_button_off
                    // brings back the off look.
                    upperLeftToggleButton0.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton0.setTextColor(getResources().getColor(R.color.white));


                }
            }
        });
    }


    /**
     * Upper-left pad 1 follows pad 0's sequence with the letter "g". Its siblings are pads 0, 2
     * and 3, and they are reset and get their listeners back.
     */
    void upperLeftToggleButton1_restoreOnClickListener()
    {
        upperLeftToggleButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As for every pad, the two bytes and the letter go out before the screen changes,
                // so the commands are sent in the same order whichever pad was selected before.
                if (upperLeftToggleButton1.isChecked()) {
                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("g");
                    upperLeftToggleButton0.setChecked(false);
                    upperLeftToggleButton2.setChecked(false);
                    upperLeftToggleButton3.setChecked(false);
                    upperLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                    upperLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    upperLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    upperLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    upperLeftToggleButton0_restoreOnClickListener();
                    upperLeftToggleButton2_restoreOnClickListener();
                    upperLeftToggleButton3_restoreOnClickListener();


                    upperLeftToggleButton1.setOnClickListener(null);
                    upperLeftToggleButton1.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.white));
                    upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.white));






                }
            }
        });
    }

    /**
     * Upper-left pad 2 sends "f". Within this group, pads 1 and 2 use "g" and "f", so the letters
     * are not in pad order.
     */
    void upperLeftToggleButton2_restoreOnClickListener()
    {
        upperLeftToggleButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upperLeftToggleButton2.isChecked()) {
                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("f");
                    upperLeftToggleButton1.setChecked(false);
                    upperLeftToggleButton0.setChecked(false);
                    upperLeftToggleButton3.setChecked(false);
                    upperLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                    upperLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    upperLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    upperLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    upperLeftToggleButton1_restoreOnClickListener();
                    upperLeftToggleButton0_restoreOnClickListener();
                    upperLeftToggleButton3_restoreOnClickListener();


                    upperLeftToggleButton2.setOnClickListener(null);
                    upperLeftToggleButton2.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.white));
                    upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.white));


                }
            }
        });
    }

    /**
     * Upper-left pad 3 sends "h" after the same two bytes and pauses, then resets pads 0 to 2.
     */
    void upperLeftToggleButton3_restoreOnClickListener()
    {
        upperLeftToggleButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upperLeftToggleButton3.isChecked()) {
                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("h");
                    upperLeftToggleButton1.setChecked(false);
                    upperLeftToggleButton2.setChecked(false);
                    upperLeftToggleButton0.setChecked(false);
                    upperLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                    upperLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    upperLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);

                    upperLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    upperLeftToggleButton1_restoreOnClickListener();
                    upperLeftToggleButton2_restoreOnClickListener();
                    upperLeftToggleButton0_restoreOnClickListener();


                    upperLeftToggleButton3.setOnClickListener(null);
                    upperLeftToggleButton3.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.white));
                    upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.white));


                }
            }
        });
    }



    /**
     * The upper-right group sends the letters "a" to "d" for pads 0 to 3 in order, each after the
     * same two bytes and 100 ms pauses as the upper-left group. This is pad 0, with "a".
     */
    void upperRightToggleButton0_restoreOnClickListener()
    {
        upperRightToggleButton0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap that unchecks this pad sends nothing and changes none of its siblings.
                if (upperRightToggleButton0.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("a");
                    upperRightToggleButton1.setChecked(false);
                    upperRightToggleButton2.setChecked(false);
                    upperRightToggleButton3.setChecked(false);
                    upperRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    upperRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    upperRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    upperRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    upperRightToggleButton1_restoreOnClickListener();
                    upperRightToggleButton2_restoreOnClickListener();
                    upperRightToggleButton3_restoreOnClickListener();


                    upperRightToggleButton0.setOnClickListener(null);
                    upperRightToggleButton0.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton0.setTextColor(getResources().getColor(R.color.white));



                }
            }
        });
    }

    /**
     * Upper-right pad 1 sends "b" and resets pads 0, 2 and 3 to unchecked with the off drawable.
     */
    void upperRightToggleButton1_restoreOnClickListener()
    {
        upperRightToggleButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upperRightToggleButton1.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("b");
                    upperRightToggleButton0.setChecked(false);
                    upperRightToggleButton2.setChecked(false);
                    upperRightToggleButton3.setChecked(false);
                    upperRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                    upperRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    upperRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    upperRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    upperRightToggleButton0_restoreOnClickListener();
                    upperRightToggleButton2_restoreOnClickListener();
                    upperRightToggleButton3_restoreOnClickListener();


                    upperRightToggleButton1.setOnClickListener(null);
                    upperRightToggleButton1.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton1.setTextColor(getResources().getColor(R.color.white));

                }
            }
        });
    }

    /**
     * Upper-right pad 2 sends "c" and leaves pad 2 as the group's only selected pad.
     */
    void upperRightToggleButton2_restoreOnClickListener()
    {
        upperRightToggleButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upperRightToggleButton2.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("c");
                    upperRightToggleButton1.setChecked(false);
                    upperRightToggleButton0.setChecked(false);
                    upperRightToggleButton3.setChecked(false);
                    upperRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    upperRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                    upperRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    upperRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    upperRightToggleButton1_restoreOnClickListener();
                    upperRightToggleButton0_restoreOnClickListener();
                    upperRightToggleButton3_restoreOnClickListener();


                    upperRightToggleButton2.setOnClickListener(null);
                    upperRightToggleButton2.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton2.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Upper-right pad 3 sends "d"; pads 0 to 2 get the off look and their listeners back.
     */
    void upperRightToggleButton3_restoreOnClickListener()
    {
        upperRightToggleButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upperRightToggleButton3.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("d");
                    upperRightToggleButton1.setChecked(false);
                    upperRightToggleButton2.setChecked(false);
                    upperRightToggleButton0.setChecked(false);
                    upperRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    upperRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    upperRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);

                    upperRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    upperRightToggleButton1_restoreOnClickListener();
                    upperRightToggleButton2_restoreOnClickListener();
                    upperRightToggleButton0_restoreOnClickListener();


                    upperRightToggleButton3.setOnClickListener(null);
                    upperRightToggleButton3.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    upperRightToggleButton3.setTextColor(getResources().getColor(R.color.white));

                }
            }
        });
    }



    /**
     * Lower-left pad 0 sends "m". In this group, pads 0 to 3 send "m", "o", "n" and "p", so pads 1
     * and 2 are swapped against alphabetical order.
     */
    void lowerLeftToggleButton0_restoreOnClickListener()
    {
        lowerLeftToggleButton0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lowerLeftToggleButton0.isChecked()) {

                    // The same two bytes with 100 ms pauses come before the letter here as in the
                    // upper groups.
                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("m");
                    lowerLeftToggleButton1.setChecked(false);
                    lowerLeftToggleButton2.setChecked(false);
                    lowerLeftToggleButton3.setChecked(false);
                    lowerLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    lowerLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    lowerLeftToggleButton1_restoreOnClickListener();
                    lowerLeftToggleButton2_restoreOnClickListener();
                    lowerLeftToggleButton3_restoreOnClickListener();


                    lowerLeftToggleButton0.setOnClickListener(null);
                    lowerLeftToggleButton0.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton0.setTextColor(getResources().getColor(R.color.white));



                }
            }
        });
    }

    /**
     * Lower-left pad 1 sends "o" and resets pads 0, 2 and 3.
     */
    void lowerLeftToggleButton1_restoreOnClickListener()
    {
        lowerLeftToggleButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lowerLeftToggleButton1.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("o");
                    lowerLeftToggleButton0.setChecked(false);
                    lowerLeftToggleButton2.setChecked(false);
                    lowerLeftToggleButton3.setChecked(false);
                    lowerLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    lowerLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    lowerLeftToggleButton0_restoreOnClickListener();
                    lowerLeftToggleButton2_restoreOnClickListener();
                    lowerLeftToggleButton3_restoreOnClickListener();


                    lowerLeftToggleButton1.setOnClickListener(null);
                    lowerLeftToggleButton1.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton1.setTextColor(getResources().getColor(R.color.white));

                }
            }
        });
    }

    /**
     * Lower-left pad 2 sends "n" and resets pads 0, 1 and 3.
     */
    void lowerLeftToggleButton2_restoreOnClickListener()
    {
        lowerLeftToggleButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lowerLeftToggleButton2.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("n");
                    lowerLeftToggleButton1.setChecked(false);
                    lowerLeftToggleButton0.setChecked(false);
                    lowerLeftToggleButton3.setChecked(false);
                    lowerLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    lowerLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    lowerLeftToggleButton1_restoreOnClickListener();
                    lowerLeftToggleButton0_restoreOnClickListener();
                    lowerLeftToggleButton3_restoreOnClickListener();


                    lowerLeftToggleButton2.setOnClickListener(null);
                    lowerLeftToggleButton2.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton2.setTextColor(getResources().getColor(R.color.white));

                }
            }
        });
    }

    /**
     * Lower-left pad 3 sends "p" and resets pads 0 to 2.
     */
    void lowerLeftToggleButton3_restoreOnClickListener()
    {
        lowerLeftToggleButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lowerLeftToggleButton3.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("p");
                    lowerLeftToggleButton1.setChecked(false);
                    lowerLeftToggleButton2.setChecked(false);
                    lowerLeftToggleButton0.setChecked(false);
                    lowerLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);

                    lowerLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    lowerLeftToggleButton1_restoreOnClickListener();
                    lowerLeftToggleButton2_restoreOnClickListener();
                    lowerLeftToggleButton0_restoreOnClickListener();


                    lowerLeftToggleButton3.setOnClickListener(null);
                    lowerLeftToggleButton3.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerLeftToggleButton3.setTextColor(getResources().getColor(R.color.white));

                }
            }
        });
    }



    /**
     * Lower-right pad 0 sends "i". In this group, pads 0 to 3 send "i", "k", "j" and "l", again
     * with pads 1 and 2 out of alphabetical order.
     */
    void lowerRightToggleButton0_restoreOnClickListener()
    {
        lowerRightToggleButton0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lowerRightToggleButton0.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("i");
                    lowerRightToggleButton1.setChecked(false);
                    lowerRightToggleButton2.setChecked(false);
                    lowerRightToggleButton3.setChecked(false);
                    lowerRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    lowerRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    lowerRightToggleButton1_restoreOnClickListener();
                    lowerRightToggleButton2_restoreOnClickListener();
                    lowerRightToggleButton3_restoreOnClickListener();


                    lowerRightToggleButton0.setOnClickListener(null);
                    lowerRightToggleButton0.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton0.setTextColor(getResources().getColor(R.color.white));



                }
            }
        });
    }

    /**
     * Lower-right pad 1 sends "k" and resets pads 0, 2 and 3.
     */
    void lowerRightToggleButton1_restoreOnClickListener()
    {
        lowerRightToggleButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lowerRightToggleButton1.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("k");
                    lowerRightToggleButton0.setChecked(false);
                    lowerRightToggleButton2.setChecked(false);
                    lowerRightToggleButton3.setChecked(false);
                    lowerRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    lowerRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    lowerRightToggleButton0_restoreOnClickListener();
                    lowerRightToggleButton2_restoreOnClickListener();
                    lowerRightToggleButton3_restoreOnClickListener();


                    lowerRightToggleButton1.setOnClickListener(null);
                    lowerRightToggleButton1.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton1.setTextColor(getResources().getColor(R.color.white));

                }
            }
        });
    }

    /**
     * Lower-right pad 2 sends "j" and resets pads 0, 1 and 3.
     */
    void lowerRightToggleButton2_restoreOnClickListener()
    {
        lowerRightToggleButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lowerRightToggleButton2.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("j");
                    lowerRightToggleButton1.setChecked(false);
                    lowerRightToggleButton0.setChecked(false);
                    lowerRightToggleButton3.setChecked(false);
                    lowerRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

                    lowerRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    lowerRightToggleButton1_restoreOnClickListener();
                    lowerRightToggleButton0_restoreOnClickListener();
                    lowerRightToggleButton3_restoreOnClickListener();


                    lowerRightToggleButton2.setOnClickListener(null);
                    lowerRightToggleButton2.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton2.setTextColor(getResources().getColor(R.color.white));



                }
            }
        });
    }

    /**
     * Lower-right pad 3 sends "l"; it is the last of the sixteen handlers and follows the same
     * sequence as the others.
     */
    void lowerRightToggleButton3_restoreOnClickListener()
    {
        lowerRightToggleButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lowerRightToggleButton3.isChecked()) {

                    sendTXByte((byte) 10);
                    SystemClock.sleep(100);
                    sendTXByte((byte) 11);
                    SystemClock.sleep(100);
                    send("l");
                    lowerRightToggleButton1.setChecked(false);
                    lowerRightToggleButton2.setChecked(false);
                    lowerRightToggleButton0.setChecked(false);
                    lowerRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                    lowerRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);

                    lowerRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                    lowerRightToggleButton1_restoreOnClickListener();
                    lowerRightToggleButton2_restoreOnClickListener();
                    lowerRightToggleButton0_restoreOnClickListener();


                    lowerRightToggleButton3.setOnClickListener(null);
                    lowerRightToggleButton3.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                    lowerRightToggleButton3.setTextColor(getResources().getColor(R.color.white));


                }
            }
        });
    }

    /**
     * Sets the Bluetooth label's text. The null check lets this be called before onCreateView has
     * found the view; the string is then dropped, and the label starts from getBluetoothStatus
     * when the view is created.
     */
    public void changeBluetoothTextView(String s) {
        if (bluetoothTextView != null) {
            bluetoothTextView.setText(s);
            // Black is applied on every call and replaces whatever colour the layout gave the
            // label.
            bluetoothTextView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Returns all sixteen pad buttons to unchecked, the off drawable and PelrivikBlue text, with
     * listeners reattached so any of them can be selected. It sends nothing itself; the stop
     * button sends "z" after calling it.
     */
    public void stopSoundsUpdateUI(){
        upperLeftToggleButton0.setChecked(false);
        upperLeftToggleButton1.setChecked(false);
        upperLeftToggleButton2.setChecked(false);
        upperLeftToggleButton3.setChecked(false);
        upperLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
        upperLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
        upperLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
        upperLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
        // Listeners are attached again after the backgrounds are reset, because the pad that was
        // selected had none.
        upperLeftToggleButton0_restoreOnClickListener();
        upperLeftToggleButton1_restoreOnClickListener();
        upperLeftToggleButton2_restoreOnClickListener();
        upperLeftToggleButton3_restoreOnClickListener();
        upperLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        upperRightToggleButton0.setChecked(false);

        upperRightToggleButton1.setChecked(false);
        upperRightToggleButton2.setChecked(false);
        upperRightToggleButton3.setChecked(false);
        upperRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
        upperRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
        upperRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
        upperRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
        upperRightToggleButton0_restoreOnClickListener();
        upperRightToggleButton1_restoreOnClickListener();
        upperRightToggleButton2_restoreOnClickListener();
        upperRightToggleButton3_restoreOnClickListener();
        upperRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        upperRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        upperRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        upperRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

        lowerLeftToggleButton0.setChecked(false);
        lowerLeftToggleButton1.setChecked(false);
        lowerLeftToggleButton2.setChecked(false);
        lowerLeftToggleButton3.setChecked(false);
        lowerLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
        lowerLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
        lowerLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
        lowerLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
        lowerLeftToggleButton0_restoreOnClickListener();
        lowerLeftToggleButton1_restoreOnClickListener();
        lowerLeftToggleButton2_restoreOnClickListener();
        lowerLeftToggleButton3_restoreOnClickListener();
        lowerLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        lowerLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        lowerLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        lowerLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));

        lowerRightToggleButton0.setChecked(false);
        lowerRightToggleButton1.setChecked(false);
        lowerRightToggleButton2.setChecked(false);
        lowerRightToggleButton3.setChecked(false);
        lowerRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
        lowerRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
        lowerRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
        lowerRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);

        lowerRightToggleButton0_restoreOnClickListener();
        lowerRightToggleButton1_restoreOnClickListener();
        lowerRightToggleButton2_restoreOnClickListener();
        lowerRightToggleButton3_restoreOnClickListener();
        lowerRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        lowerRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        lowerRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));
        lowerRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
    }

    /**
     * Sets both steppers, and upper_volume and lower_volume that they step from, to startVolume.
     */
    public void resetVolume(){
        upper_volume = lower_volume = startVolume;
        upperVolumeStepper.getStepper().setValue(startVolume);
        lowerVolumeStepper.getStepper().setValue(startVolume);
    }

    /**
     * Replaces the battery text; it is skipped while batteryTextView is still null, that is,
     * before onCreateView.
     */
    public void changeBatteryTextView(String s){
        if (batteryTextView != null){
            batteryTextView.setText(s);
        }
    }

    /**
     * GONE removes both battery views from the layout so they take no space. Unlike the text
     * setters, this has no null check and needs onCreateView to have run.
     */
    public void hideBattery(){
        batteryTextView.setVisibility(View.GONE);
        batteryStaticTextView.setVisibility(View.GONE);
    }

    /**
     * VISIBLE undoes hideBattery and has the same onCreateView precondition.
     */
    public void showBattery(){
        batteryTextView.setVisibility(View.VISIBLE);
        batteryStaticTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies received state to the steppers and pads, reading six string fields in a fixed order:
     * upper volume, upper-left pad code, upper-right pad code, lower volume, lower-left pad code
     * and lower-right pad code. It sends nothing and does not touch upChanged or lowChanged. A
     * list shorter than six throws IndexOutOfBoundsException, and a field that is not a decimal
     * integer throws NumberFormatException. Either exception leaves this method with the earlier
     * fields already applied.
     */
    public void newRX_Data(){

        int data = 0;
        // Only getIsAvtrach or getIsAvtone lets received data in. When only getIsAvlinePlus is
        // true, the battery is shown but this method changes nothing.
        if(MainActivity.getIsAvtrach() || MainActivity.getIsAvtone()) {
            // Without valid data nothing changes, so the start volumes from onCreateView stay on
            // screen.
            if (MainActivity.getRX_hasValidData()) {
                // dataPoint walks the list from index 0 and each read moves it on by one, so the
                // order of the blocks below decides which field goes where.
                ArrayList<String> array = MainActivity.getRX_Data();
                int dataPoint = 0;

                //upper volume
                data = Integer.parseInt(array.get(dataPoint++));
                // The value goes into upper_volume as well as the stepper, so a later user step
                // compares against the received volume. For example, after receiving 9, a step to
                // 10 sends "u".
                upper_volume = data;
                upperVolumeStepper.getStepper().setValue(data);

                //upper top left
                // In each pad field, 1 clears the group, 2 to 5 choose pad 0 to 3, and 0 leaves
                // the group as it is.
                data = Integer.parseInt(array.get(dataPoint++));
                // The same five-way switch repeats for all four groups; only the button set
                // changes.
                switch (data) {
                    // Code 1 leaves all four upper-left pads unchecked, with the off drawable,
                    // PelrivikBlue text and all four listeners attached. This is the state
                    // stopSoundsUpdateUI gives the group.
                    case 1:
                        upperLeftToggleButton0.setChecked(false);
                        upperLeftToggleButton1.setChecked(false);
                        upperLeftToggleButton2.setChecked(false);
                        upperLeftToggleButton3.setChecked(false);
                        upperLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        //resets button colors
                        upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        upperLeftToggleButton0_restoreOnClickListener();
                        upperLeftToggleButton1_restoreOnClickListener();
                        upperLeftToggleButton2_restoreOnClickListener();
                        upperLeftToggleButton3_restoreOnClickListener();
                        break;
                    // Code 2 selects pad 0 as its own tap would, with a flat PelrivikBlue
                    // background, white text and no listener, but sends nothing.
                    case 2:
                        upperLeftToggleButton0.setChecked(true);
                        upperLeftToggleButton0.setOnClickListener(null);
                        upperLeftToggleButton0.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton0.setTextColor(getResources().getColor(R.color.white));
                        upperLeftToggleButton1.setChecked(false);
                        upperLeftToggleButton2.setChecked(false);
                        upperLeftToggleButton3.setChecked(false);
                        upperLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        upperLeftToggleButton1_restoreOnClickListener();
                        upperLeftToggleButton2_restoreOnClickListener();
                        upperLeftToggleButton3_restoreOnClickListener();
                        break;
                    // Code 3 selects pad 1; pads 0, 2 and 3 are unchecked with the off look, and
                    // their listeners are attached.
                    case 3:
                        upperLeftToggleButton1.setChecked(true);
                        upperLeftToggleButton1.setOnClickListener(null);
                        upperLeftToggleButton1.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.white));

                        upperLeftToggleButton0.setChecked(false);
                        upperLeftToggleButton2.setChecked(false);
                        upperLeftToggleButton3.setChecked(false);
                        upperLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        upperLeftToggleButton0_restoreOnClickListener();
                        upperLeftToggleButton2_restoreOnClickListener();
                        upperLeftToggleButton3_restoreOnClickListener();
                        break;
                    // Code 4 selects pad 2 and resets pads 0, 1 and 3 the same way.
                    case 4:
                        upperLeftToggleButton2.setChecked(true);
                        upperLeftToggleButton2.setOnClickListener(null);
                        upperLeftToggleButton2.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.white));

                        upperLeftToggleButton0.setChecked(false);
                        upperLeftToggleButton1.setChecked(false);
                        upperLeftToggleButton3.setChecked(false);
                        upperLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        upperLeftToggleButton0_restoreOnClickListener();
                        upperLeftToggleButton1_restoreOnClickListener();
                        upperLeftToggleButton3_restoreOnClickListener();
                        break;
                    // Code 5 selects pad 3 and resets pads 0 to 2.
                    case 5:
                        upperLeftToggleButton3.setChecked(true);
                        upperLeftToggleButton3.setOnClickListener(null);
                        upperLeftToggleButton3.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton3.setTextColor(getResources().getColor(R.color.white));

                        upperLeftToggleButton0.setChecked(false);
                        upperLeftToggleButton1.setChecked(false);
                        upperLeftToggleButton2.setChecked(false);
                        upperLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        upperLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        upperLeftToggleButton0_restoreOnClickListener();
                        upperLeftToggleButton1_restoreOnClickListener();
                        upperLeftToggleButton2_restoreOnClickListener();
                        break;
                    // Any value other than 1 to 5, such as 6 or a negative number, also leaves the
                    // group untouched.
                    case 0:
                }

                //upper top right
                data = Integer.parseInt(array.get(dataPoint++));
                // The third field drives the upper-right group with the same codes.
                switch (data) {
                    // Code 1 clears the upper-right group and attaches all four listeners.
                    case 1:
                        upperRightToggleButton0.setChecked(false);
                        upperRightToggleButton1.setChecked(false);
                        upperRightToggleButton2.setChecked(false);
                        upperRightToggleButton3.setChecked(false);
                        upperRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        //resets button colors
                        upperRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        upperRightToggleButton0_restoreOnClickListener();
                        upperRightToggleButton1_restoreOnClickListener();
                        upperRightToggleButton2_restoreOnClickListener();
                        upperRightToggleButton3_restoreOnClickListener();
                        break;
                    // Code 2 selects upper-right pad 0 without sending "a".
                    case 2:
                        upperRightToggleButton0.setChecked(true);
                        upperRightToggleButton0.setOnClickListener(null);
                        upperRightToggleButton0.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton0.setTextColor(getResources().getColor(R.color.white));
                        upperRightToggleButton1.setChecked(false);
                        upperRightToggleButton2.setChecked(false);
                        upperRightToggleButton3.setChecked(false);
                        upperRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        upperRightToggleButton1_restoreOnClickListener();
                        upperRightToggleButton2_restoreOnClickListener();
                        upperRightToggleButton3_restoreOnClickListener();
                        break;
                    // Code 3 selects upper-right pad 1 without sending "b".
                    case 3:
                        upperRightToggleButton1.setChecked(true);
                        upperRightToggleButton1.setOnClickListener(null);
                        upperRightToggleButton1.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton1.setTextColor(getResources().getColor(R.color.white));

                        upperRightToggleButton0.setChecked(false);
                        upperRightToggleButton2.setChecked(false);
                        upperRightToggleButton3.setChecked(false);
                        upperRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        upperRightToggleButton0_restoreOnClickListener();
                        upperRightToggleButton2_restoreOnClickListener();
                        upperRightToggleButton3_restoreOnClickListener();
                        break;
                    // Code 4 selects upper-right pad 2 without sending "c".
                    case 4:
                        upperRightToggleButton2.setChecked(true);
                        upperRightToggleButton2.setOnClickListener(null);
                        upperRightToggleButton2.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton2.setTextColor(getResources().getColor(R.color.white));

                        upperRightToggleButton0.setChecked(false);
                        upperRightToggleButton1.setChecked(false);
                        upperRightToggleButton3.setChecked(false);
                        upperRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        upperRightToggleButton0_restoreOnClickListener();
                        upperRightToggleButton1_restoreOnClickListener();
                        upperRightToggleButton3_restoreOnClickListener();
                        break;
                    // Code 5 selects upper-right pad 3 without sending "d".
                    case 5:
                        upperRightToggleButton3.setChecked(true);
                        upperRightToggleButton3.setOnClickListener(null);
                        upperRightToggleButton3.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton3.setTextColor(getResources().getColor(R.color.white));

                        upperRightToggleButton0.setChecked(false);
                        upperRightToggleButton1.setChecked(false);
                        upperRightToggleButton2.setChecked(false);
                        upperRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        upperRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        upperRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        upperRightToggleButton0_restoreOnClickListener();
                        upperRightToggleButton1_restoreOnClickListener();
                        upperRightToggleButton2_restoreOnClickListener();
                        break;
                    case 0:
                }

                //Lower volume
                data = Integer.parseInt(array.get(dataPoint++));
                // The fourth field updates both lower_volume and the stepper, as the first field
                // does for the upper pair.
                lower_volume = data;
                lowerVolumeStepper.getStepper().setValue(data);

                //Lower bottom left
                data = Integer.parseInt(array.get(dataPoint++));
                // Only this field is folded. A value above 100 becomes 255 minus itself, so 254
                // gives 1 and clears the group, 253 gives 2 and selects pad 0, and 250 gives 5.
                // 101 becomes 154, which matches no case.
                if(data > 100)
                    data =  255 - data;
                switch (data)
                {
                    // Code 1 clears the lower-left group and attaches all four listeners.
                    case 1:
                        lowerLeftToggleButton0.setChecked(false);
                        lowerLeftToggleButton1.setChecked(false);
                        lowerLeftToggleButton2.setChecked(false);
                        lowerLeftToggleButton3.setChecked(false);
                        lowerLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        //resets button colors
                        lowerLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        lowerLeftToggleButton0_restoreOnClickListener();
                        lowerLeftToggleButton1_restoreOnClickListener();
                        lowerLeftToggleButton2_restoreOnClickListener();
                        lowerLeftToggleButton3_restoreOnClickListener();
                        break;
                    // Code 2 selects lower-left pad 0 without sending "m".
                    case 2:
                        lowerLeftToggleButton0.setChecked(true);
                        lowerLeftToggleButton0.setOnClickListener(null);
                        lowerLeftToggleButton0.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton0.setTextColor(getResources().getColor(R.color.white));
                        lowerLeftToggleButton1.setChecked(false);
                        lowerLeftToggleButton2.setChecked(false);
                        lowerLeftToggleButton3.setChecked(false);
                        lowerLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        lowerLeftToggleButton1_restoreOnClickListener();
                        lowerLeftToggleButton2_restoreOnClickListener();
                        lowerLeftToggleButton3_restoreOnClickListener();
                        break;
                    // Code 3 selects lower-left pad 1 without sending "o".
                    case 3:
                        lowerLeftToggleButton1.setChecked(true);
                        lowerLeftToggleButton1.setOnClickListener(null);
                        lowerLeftToggleButton1.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton1.setTextColor(getResources().getColor(R.color.white));

                        lowerLeftToggleButton0.setChecked(false);
                        lowerLeftToggleButton2.setChecked(false);
                        lowerLeftToggleButton3.setChecked(false);
                        lowerLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        lowerLeftToggleButton0_restoreOnClickListener();
                        lowerLeftToggleButton2_restoreOnClickListener();
                        lowerLeftToggleButton3_restoreOnClickListener();
                        break;
                    // Code 4 selects lower-left pad 2 without sending "n".
                    case 4:
                        lowerLeftToggleButton2.setChecked(true);
                        lowerLeftToggleButton2.setOnClickListener(null);
                        lowerLeftToggleButton2.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton2.setTextColor(getResources().getColor(R.color.white));

                        lowerLeftToggleButton0.setChecked(false);
                        lowerLeftToggleButton1.setChecked(false);
                        lowerLeftToggleButton3.setChecked(false);
                        lowerLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        lowerLeftToggleButton0_restoreOnClickListener();
                        lowerLeftToggleButton1_restoreOnClickListener();
                        lowerLeftToggleButton3_restoreOnClickListener();
                        break;
                    // Code 5 selects lower-left pad 3 without sending "p".
                    case 5:
                        lowerLeftToggleButton3.setChecked(true);
                        lowerLeftToggleButton3.setOnClickListener(null);
                        lowerLeftToggleButton3.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton3.setTextColor(getResources().getColor(R.color.white));

                        lowerLeftToggleButton0.setChecked(false);
                        lowerLeftToggleButton1.setChecked(false);
                        lowerLeftToggleButton2.setChecked(false);
                        lowerLeftToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerLeftToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerLeftToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        lowerLeftToggleButton0_restoreOnClickListener();
                        lowerLeftToggleButton1_restoreOnClickListener();
                        lowerLeftToggleButton2_restoreOnClickListener();
                        break;
                    case 0:
                }


                //lower bottom right
                data = Integer.parseInt(array.get(dataPoint++));
                // The sixth and last field is not folded, so 253 here matches no case and leaves
                // the lower-right group as it was.
                switch (data) {
                    // Code 1 clears the lower-right group and attaches all four listeners.
                    case 1:
                        lowerRightToggleButton0.setChecked(false);
                        lowerRightToggleButton1.setChecked(false);
                        lowerRightToggleButton2.setChecked(false);
                        lowerRightToggleButton3.setChecked(false);
                        lowerRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        //resets button colors
                        lowerRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        lowerRightToggleButton0_restoreOnClickListener();
                        lowerRightToggleButton1_restoreOnClickListener();
                        lowerRightToggleButton2_restoreOnClickListener();
                        lowerRightToggleButton3_restoreOnClickListener();
                        break;
                    // Code 2 selects lower-right pad 0 without sending "i".
                    case 2:
                        lowerRightToggleButton0.setChecked(true);
                        lowerRightToggleButton0.setOnClickListener(null);
                        lowerRightToggleButton0.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton0.setTextColor(getResources().getColor(R.color.white));
                        lowerRightToggleButton1.setChecked(false);
                        lowerRightToggleButton2.setChecked(false);
                        lowerRightToggleButton3.setChecked(false);
                        lowerRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        lowerRightToggleButton1_restoreOnClickListener();
                        lowerRightToggleButton2_restoreOnClickListener();
                        lowerRightToggleButton3_restoreOnClickListener();
                        break;
                    // Code 3 selects lower-right pad 1 without sending "k".
                    case 3:
                        lowerRightToggleButton1.setChecked(true);
                        lowerRightToggleButton1.setOnClickListener(null);
                        lowerRightToggleButton1.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton1.setTextColor(getResources().getColor(R.color.white));

                        lowerRightToggleButton0.setChecked(false);
                        lowerRightToggleButton2.setChecked(false);
                        lowerRightToggleButton3.setChecked(false);
                        lowerRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        lowerRightToggleButton0_restoreOnClickListener();
                        lowerRightToggleButton2_restoreOnClickListener();
                        lowerRightToggleButton3_restoreOnClickListener();
                        break;
                    // Code 4 selects lower-right pad 2 without sending "j".
                    case 4:
                        lowerRightToggleButton2.setChecked(true);
                        lowerRightToggleButton2.setOnClickListener(null);
                        lowerRightToggleButton2.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton2.setTextColor(getResources().getColor(R.color.white));

                        lowerRightToggleButton0.setChecked(false);
                        lowerRightToggleButton1.setChecked(false);
                        lowerRightToggleButton3.setChecked(false);
                        lowerRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton3.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton3.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        lowerRightToggleButton0_restoreOnClickListener();
                        lowerRightToggleButton1_restoreOnClickListener();
                        lowerRightToggleButton3_restoreOnClickListener();
                        break;
                    // Code 5 selects lower-right pad 3 without sending "l".
                    case 5:
                        lowerRightToggleButton3.setChecked(true);
                        lowerRightToggleButton3.setOnClickListener(null);
                        lowerRightToggleButton3.setBackgroundColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton3.setTextColor(getResources().getColor(R.color.white));

                        lowerRightToggleButton0.setChecked(false);
                        lowerRightToggleButton1.setChecked(false);
                        lowerRightToggleButton2.setChecked(false);
                        lowerRightToggleButton0.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton1.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton2.setBackgroundResource(R.drawable.toggle_button_off);
                        lowerRightToggleButton0.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton1.setTextColor(getResources().getColor(R.color.PelrivikBlue));
                        lowerRightToggleButton2.setTextColor(getResources().getColor(R.color.PelrivikBlue));

                        lowerRightToggleButton0_restoreOnClickListener();
                        lowerRightToggleButton1_restoreOnClickListener();
                        lowerRightToggleButton2_restoreOnClickListener();
                        break;
                    case 0:
                }

            }
        }
    }


    /**
     * Sends a text command with byte 0 through onListItemClick. Any exception, such as the
     * NullPointerException while lungsCallback is still null, is printed and swallowed, so callers
     * never see a failed send.
     */
    public void send(String str) {
        try {
            onListItemClick(str, (byte) 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Sends one raw value tagged "byte". The tag is what sets it apart from text commands, which
     * always carry 0. Failures are printed and swallowed as in send.
     */
    public void sendTXByte(byte txData) {
        try {
            onListItemClick("byte", txData);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * onAttach refuses any host that does not implement this interface.
         */
        void onFragmentInteraction(Uri uri);
    }
}

/*
 * Shows a grid of heart sound checkboxes and three volume steppers, mirrors device state that
 * MainActivity has received, and sends the user's choices back to the host activity. On attach the
 * host is bound as the callback. onCreateView inflates and binds every view, enlarges it on
 * tablets and then calls newRX_Data to apply any valid received data. onActivityCreated wires the
 * steppers and buttons, which hand either a string action or a single byte to the host through
 * send or sendTXByte. The three stored volume fields are shared between the step callbacks, which
 * compare against them to pick a direction, and newRX_Data and resetVolume, which overwrite them.
 * The host may call the public update methods, but all except the two text view setters need the
 * view to exist already.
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
import android.support.v7.widget.AppCompatCheckBox;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.dionsegijn.steppertouch.OnStepCallback;
import nl.dionsegijn.steppertouch.StepperTouch;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link Heart.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Heart#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Heart extends Fragment {

    /**
     * onAttach requires the hosting context to implement this interface and throws a
     * RuntimeException if it does not.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    // Heart sound volume stuff
    private int progress = 0;
    /**
     * Initial stepper position for all three volumes, and the value resetVolume returns to.
     */
    private int startVolume = 3;
    /**
     * Each stored volume is the last value seen for its stepper, and its step callback compares
     * the new value against it to choose the direction code. newRX_Data and resetVolume also
     * overwrite it.
     */
    private int UpperHeartVolume = startVolume;
    private int MidHeartVolume = startVolume;
    private int MitralHeartVolume = startVolume;

    /**
     * Bundle key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "2";

    public static final String TAG = "nRFUART";

    /**
     * Assigned from the context in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /////////////////////////////////////////////////////////////////
    //////////// Callback Stuff for Bluetooth Send //////////////////
    /////////////////////////////////////////////////////////////////

    // Activities utilizing this fragment must implement this interface, which the Fragment calls to send data.
    public interface OnHeadlineSelectedListener {
        /**
         * Receives an action string and a byte. send always passes 0 as the byte, while sendTXByte
         * always passes "byte" as the action.
         */
        void onArticleSelected(String action, byte value);
    }

    // Make the OnHeadlineSelectedListener variable to represent the interface so we can call the method on the hosting activity:
    OnHeadlineSelectedListener heartCallback;

    // allow a calling method to make a callback to the OnHeadlineSelectedListener interface, passing an action and a byte value
    public void onListItemClick(String action, byte value) {
        // Send the event to the host activity
        heartCallback.onArticleSelected(action, value);
    }
    /////////////////////////

    public Heart() {
        // Required empty public constructor
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////// Define UI Objects ////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////

    // Define class variables
    private Button helpButton, disconnectButton, stopButton;
    /**
     * These fields and all view fields below are null until onCreateView binds them, so the
     * methods that touch them need the view to exist.
     */
    private TextView batteryStaticTextView,batteryTextView, chooseHeartSoundTextView;
    private TextView bluetoothTextView,
            PulmonaryStaticTextView, AorticStaticTextView, TricuspidStaticTextView, ErbsStaticTextView, MitralStaticTextView,
            UpperHeartVolumeTextView, MidHeartVolumeTextView, MitralVolumeTextView,
            checkBox0_textView, checkBox1_textView, checkBox2_textView, checkBox3_textView, checkBox4_textView, checkBox5_textView,
            checkBox6_textView, checkBox7_textView, checkBox8_textView,
            checkBox9_textView, checkBox10_textView, checkBox11_textView, checkBox12_textView, checkBox1_5_textView,checkBox4_5_textView,
            checkBox6_5_textView, checkBox8_5_textView;

    /**
     * Each StepperTouch exposes an inner stepper whose range is set to 0..16 in onCreateView.
     */
    private StepperTouch UpperHeartVolumeStepper, MidHeartVolumeStepper, MitralVolumeStepper;
    /**
     * checkBox0 is typed as AppCompatCheckBox while the rest are plain CheckBox. Its layout params
     * are also the ones reused for every checkbox on tablets.
     */
    public AppCompatCheckBox checkBox0;
    public CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9,
            checkBox10, checkBox11, checkBox12, checkBox1_5,checkBox4_5, checkBox6_5, checkBox8_5;

    /**
     * refreshStopLL's Y offset is added in getStopButtonY to place the help button.
     */
    private LinearLayout battBLE,refreshStopLL,
            UpperHeartVolumeLL, MidHeartVolumeLL, MitralVolumeLL;

    private ScrollView heartScrollView;

    /**
     * Unchecks all seventeen sound checkboxes. It sends nothing itself; the stop button's click
     * sends "z" after calling it.
     */
    public void stopSoundsUpdateUI(){
        checkBox0.setChecked(false);
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        checkBox5.setChecked(false);
        checkBox6.setChecked(false);
        checkBox7.setChecked(false);
        checkBox8.setChecked(false);
        checkBox9.setChecked(false);
        checkBox10.setChecked(false);
        checkBox11.setChecked(false);
        checkBox12.setChecked(false);
        checkBox1_5.setChecked(false);
        checkBox4_5.setChecked(false);
        checkBox6_5.setChecked(false);
        checkBox8_5.setChecked(false);
    }

    /**
     * This moves the steppers, and the stored volumes that they step from, back to startVolume.
     */
    public void resetVolume(){
        // The stored fields are assigned before the steppers move, so both agree at startVolume
        // once the method returns.
        UpperHeartVolume = MidHeartVolume = MitralHeartVolume = startVolume;
        UpperHeartVolumeStepper.stepper.setValue(startVolume);
        MidHeartVolumeStepper.stepper.setValue(startVolume);
        MitralVolumeStepper.stepper.setValue(startVolume);
    }

    // Method called to change the bluetooth status text view, gives MainActivity information to this fragment
    public void changeBluetoothTextView(String update) {
        // The null check lets MainActivity call this before onCreateView has run without failing.
        // Every call also resets the text color to black.
        if(bluetoothTextView!=null) {
            bluetoothTextView.setText(update);
            bluetoothTextView.setTextColor(Color.BLACK);
        }
    }

    public void changeBatteryTextView(String update) {
        // Same null guard as the Bluetooth setter, but the text color is left as it is.
        if(batteryTextView!=null) {
            batteryTextView.setText(update);
        }
    }

    /**
     * Updates the sound checkboxes and volume steppers from the incoming RX data held by MainActivity
     */
    public void newRX_Data() {
        // Nothing changes unless one of the four device flags is set and MainActivity reports
        // valid data. The list must then hold at least 14 entries, with indices 6 to 13 parseable
        // as integers, or parseInt or get will throw.
        if((MainActivity.getIsAvtrach() || MainActivity.getIsAvlineBase() || MainActivity.getIsAvlinePlus() || MainActivity.getIsAvtone()) && MainActivity.getRX_hasValidData()){
            ArrayList<String> rxData = MainActivity.getRX_Data();
            // Index 6 holds the upper volume, index 9 the mid volume and index 12 the mitral
            // volume. Each is folded back into the stepper range the same way.
            UpperHeartVolume = Integer.parseInt(rxData.get(6));
            // Values above 50 are stored as 255 minus the volume
            if(UpperHeartVolume > 50){UpperHeartVolume = 255 - UpperHeartVolume;}
            UpperHeartVolumeStepper.stepper.setValue(UpperHeartVolume);

            // Index 7 selects at most one of checkBox0, checkBox1 and checkBox1_5: code 16 checks
            // checkBox0, 17 checkBox1 and 18 checkBox1_5. Any other value clears all three.
            switch(Integer.parseInt(rxData.get(7)))
            {
                case 16:
                    checkBox0.setChecked(true);
                    checkBox1.setChecked(false);
                    checkBox1_5.setChecked(false);
                    break;
                case 17:
                    checkBox1.setChecked(true);
                    checkBox0.setChecked(false);
                    checkBox1_5.setChecked(false);
                    break;
                case 18:
                    checkBox1_5.setChecked(true);
                    checkBox0.setChecked(false);
                    checkBox1.setChecked(false);
                    break;
                default:
                    checkBox0.setChecked(false);
                    checkBox1.setChecked(false);
                    checkBox1_5.setChecked(false);
                    break;
            }

            // Index 8 maps codes 19, 20, 21 and 22 to checkBox2, checkBox3, checkBox4 and
            // checkBox4_5. Other values clear the group.
            switch(Integer.parseInt(rxData.get(8))) {
                case 19:
                    checkBox2.setChecked(true);
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox4_5.setChecked(false);
                    break;
                case 20:
                    checkBox3.setChecked(true);
                    checkBox2.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox4_5.setChecked(false);
                    break;
                case 21:
                    checkBox4.setChecked(true);
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox4_5.setChecked(false);
                    break;
                case 22:
                    checkBox4_5.setChecked(true);
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(false);
                    break;
                default:
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox4_5.setChecked(false);
                    break;
            }

            MidHeartVolume = Integer.parseInt(rxData.get(9));
            // Worked example: a received 253 is above 50 and becomes 255 - 253 = 2, while a
            // received 12 stays 12. Either way the result should land in the stepper's 0..16
            // range.
            if(MidHeartVolume > 50){MidHeartVolume = 255 - MidHeartVolume;}
            MidHeartVolumeStepper.stepper.setValue(MidHeartVolume);
            // Index 10 maps 26, 27 and 28 to checkBox7, checkBox8 and checkBox8_5. Note that this
            // group comes before index 11, which drives checkBox5 to checkBox6_5.
            switch(Integer.parseInt(rxData.get(10))) {
                case 26:
                    checkBox7.setChecked(true);
                    checkBox8.setChecked(false);
                    checkBox8_5.setChecked(false);
                    break;
                case 27:
                    checkBox8.setChecked(true);
                    checkBox7.setChecked(false);
                    checkBox8_5.setChecked(false);
                    break;
                case 28:
                    checkBox8_5.setChecked(true);
                    checkBox7.setChecked(false);
                    checkBox8.setChecked(false);
                    break;
                default:
                    checkBox8.setChecked(false);
                    checkBox7.setChecked(false);
                    checkBox8_5.setChecked(false);
                    break;
            }

            // Index 11 maps 23, 24 and 25 to checkBox5, checkBox6 and checkBox6_5, and clears them
            // otherwise.
            switch(Integer.parseInt(rxData.get(11))) {
                case 23:
                    checkBox5.setChecked(true);
                    checkBox6.setChecked(false);
                    checkBox6_5.setChecked(false);
                    break;
                case 24:
                    checkBox6.setChecked(true);
                    checkBox5.setChecked(false);
                    checkBox6_5.setChecked(false);
                    break;
                case 25:
                    checkBox6_5.setChecked(true);
                    checkBox5.setChecked(false);
                    checkBox6.setChecked(false);
                    break;
                default:
                    checkBox5.setChecked(false);
                    checkBox6.setChecked(false);
                    checkBox6_5.setChecked(false);
                    break;
            }

            MitralHeartVolume = Integer.parseInt(rxData.get(12));
            if(MitralHeartVolume > 50){MitralHeartVolume = 255 - MitralHeartVolume;}
            MitralVolumeStepper.stepper.setValue(MitralHeartVolume);
            // Index 13 maps codes to boxes out of numeric order: 29 checks checkBox10, 30
            // checkBox9, 31 checkBox11 and 32 checkBox12. Any other value clears all four.
            switch(Integer.parseInt(rxData.get(13))) {
                case 30:
                    checkBox9.setChecked(true);
                    checkBox10.setChecked(false);
                    checkBox11.setChecked(false);
                    checkBox12.setChecked(false);
                    break;
                case 32:
                    checkBox12.setChecked(true);
                    checkBox9.setChecked(false);
                    checkBox11.setChecked(false);
                    checkBox10.setChecked(false);
                    break;
                case 29:
                    checkBox10.setChecked(true);
                    checkBox9.setChecked(false);
                    checkBox11.setChecked(false);
                    checkBox12.setChecked(false);
                    break;
                case 31:
                    checkBox11.setChecked(true);
                    checkBox9.setChecked(false);
                    checkBox10.setChecked(false);
                    checkBox12.setChecked(false);
                    break;
                default:
                    checkBox9.setChecked(false);
                    checkBox10.setChecked(false);
                    checkBox11.setChecked(false);
                    checkBox12.setChecked(false);
                    break;
            }
        }
    }

    // newInstance constructor for creating fragment with arguments
    public static Heart newInstance(int sectionNumber) {
        // Creates the fragment through the empty constructor and passes the section number as an
        // argument, so it survives the framework re-creating the fragment.
        Heart fragment = new Heart();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are fetched but not stored; nothing else in the class reads the section
        // number.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the FragmentManager attaches the returned view
        // itself.
        View heartView = inflater.inflate(R.layout.fragment_heart, container, false);
        // Initialize UI objects in onCreation
        helpButton = (Button) heartView.findViewById(R.id.help2_button);
        disconnectButton = (Button) heartView.findViewById(R.id.disconnect_2);
        stopButton  = (Button) heartView.findViewById(R.id.stop_2);
        bluetoothTextView = (TextView)heartView.findViewById(R.id.bluetooth_textView_2);
        PulmonaryStaticTextView = (TextView) heartView.findViewById(R.id.pulmonaryStaticTextView);
        AorticStaticTextView = (TextView) heartView.findViewById(R.id.AorticStaticTextView);
        TricuspidStaticTextView = (TextView) heartView.findViewById(R.id.TricuspidStaticTextView);
        ErbsStaticTextView = (TextView) heartView.findViewById(R.id.ErbsStaticTextView);
        MitralStaticTextView = (TextView) heartView.findViewById(R.id.MitralStaticTextView);
        UpperHeartVolumeTextView = (TextView) heartView.findViewById(R.id.upper_heart_volume_textView);
        MidHeartVolumeTextView = (TextView) heartView.findViewById(R.id.mid_heart_volume_textView);
        MitralVolumeTextView = (TextView) heartView.findViewById(R.id.mitral_volume_textView);
        batteryStaticTextView = (TextView) heartView.findViewById(R.id.battery_static_textView_2);
        batteryTextView = (TextView) heartView.findViewById(R.id.battery_textView_2);
        chooseHeartSoundTextView = (TextView) heartView.findViewById(R.id.choose_heart_sound);
        // The StepperTouch views are assigned without a cast; the generic findViewById infers the
        // field type.
        UpperHeartVolumeStepper = heartView.findViewById(R.id.upper_heart_volume_stepper);
        MidHeartVolumeStepper = heartView.findViewById(R.id.mid_heart_volume_stepper);
        MitralVolumeStepper = heartView.findViewById(R.id.mitral_volume_stepper);
        checkBox0 = heartView.findViewById(R.id.checkBox0);
        checkBox1 = (CheckBox) heartView.findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) heartView.findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) heartView.findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) heartView.findViewById(R.id.checkBox4);
        checkBox5 = (CheckBox) heartView.findViewById(R.id.checkBox5);
        checkBox6 = (CheckBox) heartView.findViewById(R.id.checkBox6);
        checkBox7 = (CheckBox) heartView.findViewById(R.id.checkBox7);
        checkBox8 = (CheckBox) heartView.findViewById(R.id.checkBox8);
        checkBox9 = (CheckBox) heartView.findViewById(R.id.checkBox9);
        checkBox10 = (CheckBox) heartView.findViewById(R.id.checkBox10);
        checkBox11 = (CheckBox) heartView.findViewById(R.id.checkBox11);
        checkBox12 = (CheckBox) heartView.findViewById(R.id.checkBox12);
        checkBox1_5 = (CheckBox) heartView.findViewById(R.id.checkBox1_5);
        checkBox4_5 = (CheckBox) heartView.findViewById(R.id.checkBox4_5);
        checkBox6_5 = (CheckBox) heartView.findViewById(R.id.checkBox6_5);
        checkBox8_5 = (CheckBox) heartView.findViewById(R.id.checkBox8_5);
        checkBox0_textView = (TextView) heartView.findViewById(R.id.checkBox0_textView);
        checkBox1_textView = (TextView) heartView.findViewById(R.id.checkBox1_textView);
        checkBox2_textView = (TextView) heartView.findViewById(R.id.checkBox2_textView);
        checkBox3_textView = (TextView) heartView.findViewById(R.id.checkBox3_textView);
        checkBox4_textView = (TextView) heartView.findViewById(R.id.checkBox4_textView);
        checkBox5_textView = (TextView) heartView.findViewById(R.id.checkBox5_textView);
        checkBox6_textView = (TextView) heartView.findViewById(R.id.checkBox6_textView);
        checkBox7_textView = (TextView) heartView.findViewById(R.id.checkBox7_textView);
        checkBox8_textView = (TextView) heartView.findViewById(R.id.checkBox8_textView);
        checkBox9_textView = (TextView) heartView.findViewById(R.id.checkBox9_textView);
        checkBox10_textView = (TextView) heartView.findViewById(R.id.checkBox10_textView);
        checkBox11_textView = (TextView) heartView.findViewById(R.id.checkBox11_textView);
        checkBox12_textView = (TextView) heartView.findViewById(R.id.checkBox12_textView);
        checkBox1_5_textView = (TextView) heartView.findViewById(R.id.checkBox1_5_textView);
        checkBox4_5_textView = (TextView) heartView.findViewById(R.id.checkBox4_5_textView);
        checkBox6_5_textView = (TextView) heartView.findViewById(R.id.checkBox6_5_textView);
        checkBox8_5_textView = (TextView) heartView.findViewById(R.id.checkBox8_5_textView);
        heartScrollView = (ScrollView) heartView.findViewById(R.id.heart_scroll_view);
        battBLE = (LinearLayout) heartView.findViewById(R.id.battAndBLE_heart__LL);
        refreshStopLL = (LinearLayout) heartView.findViewById(R.id.refresh_stop_heart_LL);
        UpperHeartVolumeLL = (LinearLayout) heartView.findViewById(R.id.upper_heart_volume_LL);
        MidHeartVolumeLL = (LinearLayout) heartView.findViewById(R.id.mid_volume_LL);
        MitralVolumeLL = (LinearLayout) heartView.findViewById(R.id.mitral_volume_LL);

        // Seeds the status texts from MainActivity's current values, because updates sent before
        // the view existed were dropped by the null checks.
        bluetoothTextView.setText(MainActivity.getBluetoothStatus());
        // All three steppers share a 0..16 range and start at the stored volumes, which are
        // startVolume unless newRX_Data or resetVolume changed them earlier.
        UpperHeartVolumeStepper.stepper.setMin(0);
        UpperHeartVolumeStepper.stepper.setMax(16);
        UpperHeartVolumeStepper.stepper.setValue(UpperHeartVolume);
        UpperHeartVolumeStepper.enableSideTap(true);
        MidHeartVolumeStepper.stepper.setMin(0);
        MidHeartVolumeStepper.stepper.setMax(16);
        MidHeartVolumeStepper.stepper.setValue(MidHeartVolume);
        MidHeartVolumeStepper.enableSideTap(true);
        MitralVolumeStepper.stepper.setMin(0);
        MitralVolumeStepper.stepper.setMax(16);
        MitralVolumeStepper.stepper.setValue(MitralHeartVolume);
        MitralVolumeStepper.enableSideTap(true);
        bluetoothTextView.setText(MainActivity.getBluetoothStatus());
        batteryTextView.setText(MainActivity.getBatteryStatus());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((MainActivity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Buttons are sized from the screen height: on a 1920 px tall screen, Math.round(1920 *
        // 0.08) = Math.round(153.6) = 154 px.
        int height = displaymetrics.heightPixels;
        int stopButtonHeight = Math.round(height*.08f);

        stopButton.setHeight(stopButtonHeight);
        helpButton.setHeight(stopButtonHeight);
        disconnectButton.setHeight(stopButtonHeight);

        // Tablet layout only: text is raised to size 30 and checkboxes are scaled by 1.75 with a
        // wider left margin.
        if(MainActivity.isTablet(getActivity())) {
            // Text Views
            batteryTextView.setTextSize(30);
            helpButton.setTextSize(30);
            batteryStaticTextView.setTextSize(30);
            bluetoothTextView.setTextSize(30);
            UpperHeartVolumeTextView.setTextSize(30);
            MidHeartVolumeTextView.setTextSize(30);
            MitralVolumeTextView.setTextSize(30);
            PulmonaryStaticTextView.setTextSize(30);
            AorticStaticTextView.setTextSize(30);
            TricuspidStaticTextView.setTextSize(30);
            ErbsStaticTextView.setTextSize(30);
            MitralStaticTextView.setTextSize(30);

            // Buttons
            disconnectButton.setTextSize(30);
            stopButton.setTextSize(30);
            chooseHeartSoundTextView.setTextSize(30);
            // CheckBoxes
            // Params set for checkboxes - larger margin gives spacing between the sound number and the check
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)checkBox0.getLayoutParams();
            // The 200 margin is in pixels. A single LayoutParams object is later given to all
            // seventeen checkboxes, so a change to it affects every one. The cast also requires
            // checkBox0's parent to be a LinearLayout.
            layoutParams.setMargins(200, 0, 0, 0); // Left, Top, Right, Bottom - changes spacing between checkbox and #
            checkBox0.setScaleY(1.75f);checkBox0.setScaleX(1.75f); // set scale of checkbox
            checkBox0_textView.setTextSize(30); // set scale of selection number
            checkBox1.setScaleY(1.75f);checkBox1.setScaleX(1.75f);checkBox1_textView.setTextSize(30);
            checkBox2.setScaleY(1.75f);checkBox2.setScaleX(1.75f);checkBox2_textView.setTextSize(30);
            checkBox3.setScaleY(1.75f);checkBox3.setScaleX(1.75f);checkBox3_textView.setTextSize(30);
            checkBox4.setScaleY(1.75f);checkBox4.setScaleX(1.75f);checkBox4_textView.setTextSize(30);
            checkBox5.setScaleY(1.75f);checkBox5.setScaleX(1.75f);checkBox5_textView.setTextSize(30);
            checkBox6.setScaleY(1.75f);checkBox6.setScaleX(1.75f);checkBox6_textView.setTextSize(30);
            checkBox7.setScaleY(1.75f);checkBox7.setScaleX(1.75f);checkBox7_textView.setTextSize(30);
            checkBox8.setScaleY(1.75f);checkBox8.setScaleX(1.75f);checkBox8_textView.setTextSize(30);
            checkBox9.setScaleY(1.75f);checkBox9.setScaleX(1.75f);checkBox9_textView.setTextSize(30);
            checkBox10.setScaleY(1.75f);checkBox10.setScaleX(1.75f);checkBox10_textView.setTextSize(30);
            checkBox11.setScaleY(1.75f);checkBox11.setScaleX(1.75f);checkBox11_textView.setTextSize(30);
            checkBox12.setScaleY(1.75f);checkBox12.setScaleX(1.75f);checkBox12_textView.setTextSize(30);
            checkBox1_5.setScaleY(1.75f);checkBox1_5.setScaleX(1.75f);checkBox1_5_textView.setTextSize(30);
            checkBox4_5.setScaleY(1.75f);checkBox4_5.setScaleX(1.75f);checkBox4_5_textView.setTextSize(30);
            checkBox6_5.setScaleY(1.75f);checkBox6_5.setScaleX(1.75f);checkBox6_5_textView.setTextSize(30);
            checkBox8_5.setScaleY(1.75f);checkBox8_5.setScaleX(1.75f);checkBox8_5_textView.setTextSize(30);
            checkBox0.setLayoutParams(layoutParams);
            checkBox1.setLayoutParams(layoutParams);
            checkBox2.setLayoutParams(layoutParams);
            checkBox3.setLayoutParams(layoutParams);
            checkBox4.setLayoutParams(layoutParams);
            checkBox5.setLayoutParams(layoutParams);
            checkBox6.setLayoutParams(layoutParams);
            checkBox7.setLayoutParams(layoutParams);
            checkBox8.setLayoutParams(layoutParams);
            checkBox9.setLayoutParams(layoutParams);
            checkBox10.setLayoutParams(layoutParams);
            checkBox11.setLayoutParams(layoutParams);
            checkBox12.setLayoutParams(layoutParams);
            checkBox1_5.setLayoutParams(layoutParams);
            checkBox4_5.setLayoutParams(layoutParams);
            checkBox6_5.setLayoutParams(layoutParams);
            checkBox8_5.setLayoutParams(layoutParams);
        }

        // Runs after the steppers have their range and defaults, so valid received data overrides
        // the stored volumes and checkbox states.
        newRX_Data(); // Update sounds checkboxes and volume based on incoming serial data

        // Place the help button below the stop button, once the first layout pass has set their positions
        heartView.post(new Runnable() {
            // Posting defers the move until after layout. Before that, getY and getHeight would
            // still be zero, and the help button would be placed at the top.
            @Override
            public void run() {
                // Example: stop button at Y 10 inside refreshStopLL, refreshStopLL at Y 500, and a
                // button height of 154. The help button's top is then set to 664, just below the
                // stop button.
                helpButton.setY(getStopButtonY());
            }
        });
        return heartView;
    }
    // Getters
    public float getStopButtonY(){return stopButton.getY() + refreshStopLL.getY() + this.stopButton.getHeight();}


    /**
     * The two interface checks run in order and either one aborts the attach with an exception. On
     * a first attach the text views are still null, so the status refresh throws and the empty
     * catch swallows it. It only takes effect when the view survived a detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // This makes sure that the container activity has implemented the callback interface. If not, it throws an exception
        try {
            // Unlike mListener, heartCallback is not cleared in onDetach.
            heartCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
        try{
            bluetoothTextView.setText(MainActivity.getBluetoothStatus());
            batteryTextView.setText(MainActivity.getBatteryStatus());
        }
        catch (Exception e){}
    }

    /**
     * Listeners are wired here rather than in onCreate because the view fields are only bound once
     * onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        UpperHeartVolumeStepper.stepper.addStepCallback(new OnStepCallback() {
            @Override
            public void onStep(int value, boolean positive) {
                // The direction is decided against the stored value, not the positive flag. A rise
                // from 3 to 4 sends "%", while any other change, including an equal value, sends
                // "&". The stored value is then updated so the next step compares against it.
                if(UpperHeartVolume < value){
                    send("%");
                    UpperHeartVolume = value;
                }
                else {
                    send("&");
                    UpperHeartVolume = value;
                }
            }
        });

        MidHeartVolumeStepper.stepper.addStepCallback(new OnStepCallback() {
            @Override
            public void onStep(int value, boolean positive) {
                // The mid stepper sends a raw byte instead of a string. Casting 207 to a signed
                // Java byte gives -49, but the bit pattern keeps the 207 value the host receives.
                if(MidHeartVolume < value){
                    sendTXByte((byte)(207));
                    MidHeartVolume = value;
                }
                else {
                    sendTXByte((byte)(208));
                    MidHeartVolume = value;
                }
            }
        });

        MitralVolumeStepper.stepper.addStepCallback(new OnStepCallback() {
            @Override
            public void onStep(int value, boolean positive) {
                // The mitral stepper uses the same compare-then-store pattern: bytes 209 for an
                // increase and 210 otherwise.
                if(MitralHeartVolume < value){
                    sendTXByte((byte)(209));
                    MitralHeartVolume = value;
                }
                else {
                    sendTXByte((byte)(210));
                    MitralHeartVolume = value;
                }
            }
        });

        // Start disconnect click
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send("disconnect");
                buttonFlicker(disconnectButton);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkboxes are cleared locally before "z" is sent, so the UI shows no
                // selection even if the send fails and is only logged.
                stopSoundsUpdateUI();
                send("z");
                buttonFlicker(stopButton);
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help button turns grey on click and stays grey until the host calls
                // resetHelpButtonColor. It does not flicker like the other two buttons.
                helpButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
                send("helpClick");
            }
        });

    }

    /**
     * Restores the help button's orange background. Any exception, for instance when the view or
     * the activity is already gone, is ignored.
     */
    public void resetHelpButtonColor(){
        try {
            helpButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.orange_rounded_button));
        }
        catch(Exception e){
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Turns the button orange now and back to grey 200 ms later. The Handler posts to the calling
     * thread's looper, so this must run on a thread with one, such as the main thread. The
     * activity is captured up front so the delayed runnable does not call getActivity again after
     * a detach.
     */
    public void buttonFlicker(final Button sendButton) {
        // Handle buttons to flicker so the user knows they've been clicked
        final FragmentActivity holdContext = this.getActivity();
        sendButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                sendButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.grey_rounded_button));

            }
        };
        handler.postDelayed(r, 200);
    }

    /**
     * Wraps onListItemClick so that any exception, including a NullPointerException when no
     * callback is bound yet, is printed and dropped instead of crashing the click handler.
     */
    public void send(String action){
        // Send a string action to the host activity; the byte value is unused and left as 0
        try {
            onListItemClick(action,(byte)(0));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the mid and mitral steppers. The host tells raw bytes from string commands by the
     * fixed "byte" action, and failures are printed and dropped as in send.
     */
    public void sendTXByte(byte txData){
        // Send a single byte to the host activity, tagged with the "byte" action
        try {
            onListItemClick("byte",txData);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}

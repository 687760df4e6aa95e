/*
 * Drives the session screen of a companion app for a connected training device: it shows trigger
 * counts or pressure readings, an elapsed-time display, a recording label and a panel for editing
 * the results email recipient. Session state lives in static fields of MainActivity
 * (SESSION_IN_PROGRESS, IS_RECORDING_BUZZES, counters, buzz-time lists and timer values), so a
 * recreated view can rebuild itself from them. Commands go to the host through send(), which calls
 * OnHeadlineSelectedListener.onArticleSelected with type 10. The host pushes new values back
 * through the public update methods. onAttach must run first to bind the callbacks, and
 * onCreateView must run before any update method touches a view.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Fragment whose start, pause, resume and end buttons move through the states that the two
 * MainActivity flags encode: idle (both false), recording (both true) and paused (session true,
 * recording false).
 */
public class Session extends Fragment {
    /**
     * Public so the host can reach these views, which are also written through the update methods
     * below.
     */
    public TextView isRecordingBuzzesTextView, faceplateTriggersTextView, carinaTriggersTextView, pressureReadingTextView, portacathReadingTextView, displacementTriggersTextView;
    private TextView bluetoothTextView, batteryTextView, batteryStaticTextView, faceplateTriggersStaticTextView, carinaTriggersStaticTextView, displacementTriggersStaticTextView, pressureReadingStaticTextView, portacathReadingStaticTextView, currentSavedEmailStaticTextView, currentSavedEmailTextView;
    public TextView timerTextView;
    private Button startSessionButton, endSessionButton, pauseSessionButton, resumeSessionButton, helpButton, refreshButton, updateEmailAddressButton, setEmailButton, closeEmailButton;
    private LinearLayout session_LL, email_LL;
    private EditText enterEmailHereEditText;


    /**
     * Log tag, used when restoring the counts in onActivityCreated fails.
     */
    public static final String TAG = "nRFUART";
    /**
     * Host activity cast in onAttach; every command from send() goes through it.
     */
    OnHeadlineSelectedListener sessionCallback;

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Bundle key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "3";

    public Session() {
        // Required empty public constructor
    }

    /**
     * Factory that puts the section number into the arguments bundle before the fragment is
     * attached.
     */
    public static Session newInstance(int sectionNumber) {
        Session fragment = new Session();
        Bundle args = new Bundle();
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

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v =  inflater.inflate(R.layout.fragment_session, container, false);

        helpButton = (Button) v.findViewById(R.id.help3_button);
        refreshButton = (Button) v.findViewById(R.id.refresh_3);
        startSessionButton = (Button) v.findViewById(R.id.start_session_button);
        endSessionButton = (Button) v.findViewById(R.id.end_session_button);
        pauseSessionButton = (Button) v.findViewById(R.id.pause_session_button);
        resumeSessionButton = (Button) v.findViewById(R.id.resume_session_button);
        updateEmailAddressButton = (Button) v.findViewById(R.id.update_email_address_button);


        bluetoothTextView = (TextView) v.findViewById(R.id.bluetooth_textView_3);
        batteryStaticTextView = (TextView) v.findViewById(R.id.battery_static_textView_3);
        batteryTextView = (TextView) v.findViewById(R.id.battery_textView_3);
        faceplateTriggersStaticTextView = (TextView) v.findViewById(R.id.faceplate_triggers_static_textView);
        faceplateTriggersTextView= (TextView) v.findViewById(R.id.faceplate_triggers_textView);
        carinaTriggersStaticTextView = (TextView) v.findViewById(R.id.carina_triggers_static_textView);
        carinaTriggersTextView= (TextView) v.findViewById(R.id.carina_triggers_textView);
        displacementTriggersStaticTextView = (TextView) v.findViewById(R.id.displacement_triggers_static_textView);
        displacementTriggersTextView= (TextView) v.findViewById(R.id.displacement_triggers_textView);
        pressureReadingStaticTextView = (TextView) v.findViewById(R.id.pressure_reading_static_textView);
        pressureReadingTextView = (TextView) v.findViewById(R.id.pressure_reading_textView);
        portacathReadingStaticTextView = (TextView) v.findViewById(R.id.portacath_reading_static_textView);
        portacathReadingTextView = (TextView) v.findViewById(R.id.portacath_reading_textView);
        timerTextView = (TextView) v.findViewById(R.id.timer_textView);
        isRecordingBuzzesTextView = (TextView) v.findViewById(R.id.is_recording_buzzes_textView);
        currentSavedEmailStaticTextView = (TextView) v.findViewById(R.id.current_saved_email_static_textView);
        currentSavedEmailTextView = (TextView) v.findViewById(R.id.current_saved_email_textView);

        enterEmailHereEditText = (EditText) v.findViewById(R.id.enter_email_here_textView);

        closeEmailButton = (Button) v.findViewById(R.id.close_email_button);
        setEmailButton = (Button) v.findViewById(R.id.set_email_button);

        session_LL = (LinearLayout) v.findViewById(R.id.session_LL);
        email_LL = (LinearLayout) v.findViewById(R.id.email_LL);


        //Size the buttons relative to the screen: 60% of its width, 8% of its height
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((MainActivity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The context is cast to MainActivity, so hosting this fragment in any other activity
        // fails here with a ClassCastException.
        int screenHeight = displaymetrics.heightPixels;
        int screenWidth = displaymetrics.widthPixels;
        // Example: on a 1080 x 1920 screen, the width is round(1080 * 0.6) = 648 px and the height
        // is round(1920 * 0.08) = round(153.6) = 154 px.
        int buttonWidth = Math.round(screenWidth * .6f);
        int buttonHeight = Math.round(screenHeight * .08f);
        updateEmailAddressButton.setWidth(buttonWidth);
        updateEmailAddressButton.setHeight(buttonHeight);
        startSessionButton.setWidth(buttonWidth);
        startSessionButton.setHeight(buttonHeight);
        endSessionButton.setWidth(buttonWidth);
        endSessionButton.setHeight(buttonHeight);
        pauseSessionButton.setWidth(buttonWidth);
        pauseSessionButton.setHeight(buttonHeight);
        resumeSessionButton.setWidth(buttonWidth);
        resumeSessionButton.setHeight(buttonHeight);
        setEmailButton.setWidth(buttonWidth);
        setEmailButton.setHeight(buttonHeight);
        closeEmailButton.setWidth(buttonWidth);
        closeEmailButton.setHeight(buttonHeight);

        // The help button gets only the shared height and keeps its layout width.
        helpButton.setHeight(buttonHeight);

        // Starts from the last status the host stored, so a recreated view does not show blank
        // values; later changes arrive through changeBluetoothTextView and changeBatteryTextView.
        bluetoothTextView.setText(MainActivity.getBluetoothStatus());
        batteryTextView.setText(MainActivity.getBatteryStatus());

        // The entry field starts light grey; its click listener switches the text to black once
        // the user taps it.
        enterEmailHereEditText.setTextColor(getResources().getColor(R.color.lightgrey));

        // On tablets every label, value, button and the entry field uses text size 30 (scaled
        // pixels, since setTextSize(float) defaults to that unit).
        if (MainActivity.isTablet(getActivity())) {
            bluetoothTextView.setTextSize(30);
            helpButton.setTextSize(30);
            batteryStaticTextView.setTextSize(30);
            batteryTextView.setTextSize(30);

            startSessionButton.setTextSize(30);
            endSessionButton.setTextSize(30);
            pauseSessionButton.setTextSize(30);
            resumeSessionButton.setTextSize(30);

            faceplateTriggersTextView.setTextSize(30);
            faceplateTriggersStaticTextView.setTextSize(30);
            carinaTriggersStaticTextView.setTextSize(30);
            carinaTriggersTextView.setTextSize(30);

            displacementTriggersTextView.setTextSize(30);
            displacementTriggersStaticTextView.setTextSize(30);

            pressureReadingTextView.setTextSize(30);
            pressureReadingStaticTextView.setTextSize(30);
            portacathReadingTextView.setTextSize(30);
            portacathReadingStaticTextView.setTextSize(30);

            timerTextView.setTextSize(30);
            isRecordingBuzzesTextView.setTextSize(30);

            refreshButton.setTextSize(30);
            updateEmailAddressButton.setTextSize(30);

            currentSavedEmailTextView.setTextSize(30);
            currentSavedEmailStaticTextView.setTextSize(30);
            enterEmailHereEditText.setTextSize(30);

            closeEmailButton.setTextSize(30);
            setEmailButton.setTextSize(30);
        }

        //Set Correct View for Botton
        if (MainActivity.getIsAvtrach()) {
            // Device type decides which readings are visible; if no type flag is set, the layout's
            // own visibility stays as it is.
            AvtrachUI();
        } else if (MainActivity.getIsAvlineBase() || MainActivity.getIsAvlinePlus()) {
            CentralLineUI();
        }

        // The timer is hidden until a session starts, and shown again while one is in progress.
        if (MainActivity.SESSION_IN_PROGRESS){
            // Follows the shared flag so that a view recreated mid-session shows the running timer
            // again.
            setTimerTextViewVisible();
        } else {
            setTimerTextViewGone();
        }

        return v;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both listener interfaces; a host missing either one makes attach
        // throw at once instead of failing later on a click.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        try
        {
            sessionCallback = (OnHeadlineSelectedListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Forwards a command string and type byte to the host; sessionCallback is null before
     * onAttach, in which case send() catches the resulting exception.
     */
    public void onListItemClick(String text, byte type){
        sessionCallback.onArticleSelected(text, type);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Captured as final so the anonymous listeners below can load drawables from it.
        final FragmentActivity holdContext = getActivity();

        closeEmailButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                hideEmailUI();
            }
        });

        setEmailButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // With no regex metacharacters, both matches() calls compare the whole text, so an
                // empty field or the exact placeholder text is ignored.
                if (enterEmailHereEditText.getText().toString().matches("") || enterEmailHereEditText.getText().toString().matches("Enter Email Here")) {
                    return;
                }

                // The recipient is stored in the shared static before "saveRecipient" is sent, so
                // the host can read the new value while it handles the command.
                MainActivity.recipient = enterEmailHereEditText.getText().toString();
                send("saveRecipient");
                currentSavedEmailTextView.setText(MainActivity.recipient);
                // Clears the field after saving, so the same address is not submitted twice by
                // accident.
                enterEmailHereEditText.setText("");
            }
        });

        enterEmailHereEditText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showSoftKeyboard(enterEmailHereEditText);
                enterEmailHereEditText.setTextColor(getResources().getColor(R.color.Black));
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Sends the single-character command "@" to the host.
                send("@");
            }
        });

        startSessionButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Start works only when idle; a paused session still has SESSION_IN_PROGRESS set,
                // so it blocks a restart until it is ended.
                if (MainActivity.SESSION_IN_PROGRESS == true || MainActivity.IS_RECORDING_BUZZES == true){
                    return;
                }

                setTimerTextViewVisible();
                // An orange background marks the active control and grey marks the inactive one.
                startSessionButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));
                endSessionButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.grey_rounded_button));

                // Both device families' counters, buzz-time lists and joined strings are reset
                // whatever the device type, so the next email never carries data from an earlier
                // session.
                MainActivity.carinaTriggers = 0;
                MainActivity.faceplateTriggers = 0;
                carinaTriggersTextView.setText("0");
                faceplateTriggersTextView.setText("0");
                MainActivity.carinaBuzzTimes.clear();
                MainActivity.faceplateBuzzTimes.clear();
                MainActivity.carinaString = null;
                MainActivity.faceplateString = null;

                MainActivity.displacementTriggers = 0;
                MainActivity.highestPressure = 0;
                MainActivity.highestPortacathPressure = 0;
                displacementTriggersTextView.setText("0");
                pressureReadingTextView.setText("0"); //Reset the highest pressure to 0
                portacathReadingTextView.setText("0");
                MainActivity.displacementBuzzTimes.clear(); //remove any displacement trigger times
                MainActivity.displacementString = null;
                MainActivity.startTime = System.currentTimeMillis(); //Start the timer at 0;
                isRecordingBuzzesTextView.setText("    Recording");
                // Both flags are set before "startTimer" is sent, so the host sees an active,
                // recording session when it handles the command.
                MainActivity.IS_RECORDING_BUZZES = true; //allow recording of faceplate and carina triggers

                MainActivity.SESSION_IN_PROGRESS = true;
                send("startTimer");
            }
        });

        endSessionButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // End needs both flags, so a paused session must be resumed before it can be
                // ended.
                if (MainActivity.IS_RECORDING_BUZZES == false || MainActivity.SESSION_IN_PROGRESS == false){
                    return;
                }

                setTimerTextViewGone();
                endSessionButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));
                startSessionButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.grey_rounded_button));

                // The shown time is read before the timer is stopped and the flags are cleared;
                // the email reports it as the end time.
                String holdElapsedTime = timerTextView.getText().toString();
                send("removeTimerCallbacks");
                isRecordingBuzzesTextView.setText("    Not Recording");
                MainActivity.IS_RECORDING_BUZZES = false; //Disallow recording of faceplate and carina triggers
                MainActivity.SESSION_IN_PROGRESS = false; //Indicate that session is over
                // The email is built only after the flags are cleared, so it reads the final
                // counts and lists.
                sendEmail(holdElapsedTime);
            }
        });

        pauseSessionButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Pause needs an active, recording session; a second pause is ignored.
                if (MainActivity.IS_RECORDING_BUZZES == false || MainActivity.SESSION_IN_PROGRESS == false){
                    return;
                }

                startSessionButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.grey_rounded_button));
                pauseSessionButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));

                MainActivity.IS_RECORDING_BUZZES = false; //Disallow recording of faceplate and carina triggers
                // The minute and second strings are reset to null so that the concatenation below
                // starts fresh on each pause.
                MainActivity.holdTimerMinutesString = null;
                MainActivity.holdTimerSecondsString = null;
                send("removeTimerCallbacks");
                MainActivity.holdTimer = timerTextView.getText().toString();
                try {
                    // Four zeros are appended so the seconds loop can still read two characters
                    // when the shown text is short, and the padded text stays in holdTimer.
                    MainActivity.holdTimer = MainActivity.holdTimer + "0000";
                    // Collects every character before the first colon as the minutes; the colon's
                    // position goes into the shared colonIndex.
                    for (int i = 0; i < MainActivity.holdTimer.length(); i++) {
                        if (MainActivity.holdTimer.charAt(i) == ':') {
                            MainActivity.colonIndex = i;
                            break;
                        } else if (MainActivity.holdTimerMinutesString == null) {
                            MainActivity.holdTimerMinutesString = Character.toString(MainActivity.holdTimer.charAt(i));
                        } else {
                            MainActivity.holdTimerMinutesString = MainActivity.holdTimerMinutesString + MainActivity.holdTimer.charAt(i);
                        }
                    }
                    // Reads the two characters right after the colon as the seconds. Example:
                    // "3:07" becomes "3:070000", the minutes are "3", colonIndex is 1, the seconds
                    // are "07", and milliSeconds = 3 * 60000 + 7 * 1000 = 187000.
                    for (int i = MainActivity.colonIndex + 1; i < MainActivity.colonIndex + 3; i++) {
                        if (MainActivity.holdTimerSecondsString == null) {
                            MainActivity.holdTimerSecondsString = Character.toString(MainActivity.holdTimer.charAt(i));
                        } else {
                            MainActivity.holdTimerSecondsString = MainActivity.holdTimerSecondsString + MainActivity.holdTimer.charAt(i);
                        }
                    }
                    MainActivity.holdMinutesMs = Integer.parseInt(MainActivity.holdTimerMinutesString) * 60 * 1000;
                    MainActivity.holdSecondsMs = Integer.parseInt(MainActivity.holdTimerSecondsString) * 1000;
                    MainActivity.milliSeconds = MainActivity.holdSecondsMs + MainActivity.holdMinutesMs;
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // In finally, so the label shows "Not Recording" even when parsing fails.
                    isRecordingBuzzesTextView.setText("    Not Recording");
                }
            }
        });

        resumeSessionButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Resume works only from the paused state: the session is in progress and
                // recording is off.
                if (MainActivity.IS_RECORDING_BUZZES == true || MainActivity.SESSION_IN_PROGRESS == false){
                    return;
                }

                pauseSessionButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.grey_rounded_button));
                startSessionButton.setBackground(ContextCompat.getDrawable(holdContext, R.drawable.orange_rounded_button));

                MainActivity.IS_RECORDING_BUZZES = true; //allow recording of faceplate and carina triggers
                // Example: with milliSeconds = 187000, startTime becomes now minus 187000 ms, so
                // the time elapsed since startTime is 3:07 at the moment of resuming.
                MainActivity.startTime = System.currentTimeMillis() - MainActivity.milliSeconds; //Shift the base time back by the time already elapsed
                isRecordingBuzzesTextView.setText("    Recording");
                // The flags and startTime are updated before "resumeTimer" is sent, so the host
                // restarts counting from the shifted base.
                send("resumeTimer");
            }
        });


        updateEmailAddressButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showEmailUI();
            }
        });

        //Update UI at start of this Fragment with Ccorrect Data
        if (MainActivity.getIsAvtrach()) {
            // Applies the device layout again after the listeners are wired, using the same choice
            // as onCreateView.
            AvtrachUI();
        } else if (MainActivity.getIsAvlineBase() || MainActivity.getIsAvlinePlus()) {
            CentralLineUI();
        }
        // While recording, the counts already gathered are written back into a recreated view; any
        // failure is only logged, so the screen still opens.
        if (MainActivity.IS_RECORDING_BUZZES){
            try {
                isRecordingBuzzesTextView.setText("    Recording");
                if (MainActivity.getIsAvtrach()) {
                    faceplateTriggersTextView.setText(Integer.toString(MainActivity.faceplateTriggers));
                    carinaTriggersTextView.setText(Integer.toString(MainActivity.carinaTriggers));
                } else if (MainActivity.getIsAvlineBase() || MainActivity.getIsAvlinePlus()){
                    displacementTriggersTextView.setText(Integer.toString(MainActivity.displacementTriggers));
                }
            } catch (Exception e){
                Log.e(TAG, "Error with updating Session UI");
            }
        }

        //Send information to MainActivity with Callback!
        helpButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The help button turns grey when pressed; resetHelpButtonColor turns it orange
                // again.
                helpButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.grey_rounded_button));
                send("helpClick");
            }
        });
    }

    /**
     * Any exception is ignored, for example when helpButton or the activity does not exist yet or
     * any longer.
     */
    public void resetHelpButtonColor(){
        try {
            helpButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.orange_rounded_button));
        } catch (Exception e){
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment leaves its activity.
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Contract that onAttach requires the host to implement.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Host callback that receives every command from send(); the data is the command string and
     * the type is the byte passed with it.
     */
    public interface OnHeadlineSelectedListener{
        void onArticleSelected(String receivedData, byte type);
    }

    /**
     * This setter and the ones below until notRec have no null check, so the host must call them
     * only after onCreateView has bound the views.
     */
    public void updateFaceplateUI(String str){
        faceplateTriggersTextView.setText(str);
    }

    public void updateCarinaUI(String str){
        carinaTriggersTextView.setText(str);
    }

    public void updateDisplacementUI(String str){
        displacementTriggersTextView.setText(str);
    }

    /**
     * Lets the host switch the label to "Not Recording" from outside.
     */
    public void notRec(){
        isRecordingBuzzesTextView.setText("    Not Recording");
    }

    public void updatePressureUI(String str){
        pressureReadingTextView.setText(str);
    }

    public void updatePortacathUI(String str){
        portacathReadingTextView.setText(str);
    }

    public void changeBluetoothTextView(String str){
        // The null check lets the host report status before the view exists; the text colour is
        // also forced to black.
        if (bluetoothTextView != null) {
            bluetoothTextView.setText(str);
            bluetoothTextView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Used by the host to show the stored recipient address; like the setters above, it assumes
     * the view has been created.
     */
    public void setCurrentSavedEmailTextView(String str) { currentSavedEmailTextView.setText(str); }

    public void changeBatteryTextView(String str){
        // Same guard as the Bluetooth setter, so early calls are ignored instead of crashing.
        if (batteryTextView != null) {
            batteryTextView.setText(str);
        }
    }

    /**
     * With the timer shown, the recording label is start-aligned beside it; setTimerTextViewGone
     * centres the label instead.
     */
    public void setTimerTextViewVisible(){
        timerTextView.setVisibility(View.VISIBLE);
        isRecordingBuzzesTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
    }

    public void setTimerTextViewGone(){
        timerTextView.setVisibility(View.GONE);
        isRecordingBuzzesTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    /**
     * Shows the time text the host keeps in holdTimer_instantaneous; the pause handler later
     * parses whatever this view shows.
     */
    public void updateTimerUI(){
        timerTextView.setText(MainActivity.holdTimer_instantaneous);
    }

    /**
     * Layout for one device family: faceplate and carina counts are shown, and displacement,
     * pressure and portacath readings are hidden.
     */
    public void AvtrachUI(){
        faceplateTriggersTextView.setVisibility(View.VISIBLE);
        faceplateTriggersStaticTextView.setVisibility(View.VISIBLE);
        carinaTriggersTextView.setVisibility(View.VISIBLE);
        carinaTriggersStaticTextView.setVisibility(View.VISIBLE);
        displacementTriggersStaticTextView.setVisibility(View.GONE);
        displacementTriggersTextView.setVisibility(View.GONE);
        pressureReadingStaticTextView.setVisibility(View.GONE);
        pressureReadingTextView.setVisibility(View.GONE);
        portacathReadingStaticTextView.setVisibility(View.GONE);
        portacathReadingTextView.setVisibility(View.GONE);
    }

    /**
     * Shows pressure and portacath readings and hides faceplate and carina counts; it leaves the
     * displacement views as they are.
     */
    public void CentralLineUI(){
        faceplateTriggersTextView.setVisibility(View.GONE);
        faceplateTriggersStaticTextView.setVisibility(View.GONE);
        carinaTriggersTextView.setVisibility(View.GONE);
        carinaTriggersStaticTextView.setVisibility(View.GONE);
        pressureReadingStaticTextView.setVisibility(View.VISIBLE);
        pressureReadingTextView.setVisibility(View.VISIBLE);
        portacathReadingStaticTextView.setVisibility(View.VISIBLE);
        portacathReadingTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds an ACTION_SEND email with type message/rfc822 addressed to the saved recipient; the
     * body depends on the device type, and the given time is reported as the end of the
     * simulation.
     */
    protected void sendEmail(String holdElapsedTime) {
        String[] TO = {MainActivity.recipient};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);

        // The subject is prefixed with the device name from the host.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, MainActivity.getHoldDeviceName() + " Session Results");

        if (MainActivity.getIsAvtrach()) {
            String emailText = null, faceplateText = null, carinaText;
            // Three wordings: none, exactly one, or several. Example: times a, b, c give "3 times
            // at these timepoints: a b c", and the joined text is also stored in faceplateString.
            if (MainActivity.faceplateBuzzTimes.size() == 0) {
                faceplateText = "You did not set off the faceplate sensor. \n";
            } else if (MainActivity.faceplateBuzzTimes.size() == 1) {
                faceplateText = "You set off the faceplate sensor 1 time at " + MainActivity.faceplateBuzzTimes.get(0).toString() + ". \n";
            } else {
                MainActivity.faceplateString = MainActivity.faceplateBuzzTimes.get(0).toString();
                for (int i = 1; i < MainActivity.faceplateBuzzTimes.size(); i++) {
                    MainActivity.faceplateString = MainActivity.faceplateString + " " + MainActivity.faceplateBuzzTimes.get(i).toString();
                }
                faceplateText = "You set off the faceplate sensor " + MainActivity.faceplateBuzzTimes.size() + " times at these timepoints: " + MainActivity.faceplateString + ". \n";
            }
            // Same three cases for the carina list; the joined text goes into carinaString.
            if (MainActivity.carinaBuzzTimes.size() == 0) {
                carinaText = "You did not set off the carina sensor. \n";
            } else if (MainActivity.carinaBuzzTimes.size() == 1) {
                carinaText = "You set off the carina sensor 1 time at " + MainActivity.carinaBuzzTimes.get(0).toString() + ". \n";
            } else {
                MainActivity.carinaString = MainActivity.carinaBuzzTimes.get(0).toString();
                for (int i = 1; i < MainActivity.carinaBuzzTimes.size(); i++) {
                    MainActivity.carinaString = MainActivity.carinaString + " " + MainActivity.carinaBuzzTimes.get(i).toString();
                }
                carinaText = "You set off the carina sensor " + MainActivity.carinaBuzzTimes.size() + " times at these timepoints: " + MainActivity.carinaString + ".\n";
            }
            emailText = faceplateText + carinaText + "The simulation ended at " + holdElapsedTime + ".\n";
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
        } else if (MainActivity.getIsAvlineBase() || MainActivity.getIsAvlinePlus()){
            String insertionSiteText = null, portacathText = null, emailText = null;
            // A highest pressure of zero is reported as the sensor never being set off; otherwise
            // the value is reported with the time the host recorded for it.
            if (MainActivity.highestPressure == 0) {
                insertionSiteText = "You did not set off the insertion site pressure sensor. \n";
            } else {
                insertionSiteText = "The highest insertion site pressure you applied was " + MainActivity.highestPressure + " units, at " + MainActivity.highestPressureTime + ". \n";
            }
            if (MainActivity.highestPortacathPressure == 0) {
                portacathText = "You did not set off the portacath sensor. \n";
            } else {
                portacathText = "The highest portacath pressure you applied was " + MainActivity.highestPortacathPressure + " units, at " + MainActivity.highestPortacathPressureTime + ". \n";
            }
            // If no device type flag is set, neither branch runs and the email has no body.
            emailText = insertionSiteText + portacathText + "The simulation ended at " + holdElapsedTime + ".\n";
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
        }

        // A chooser lets the user pick the mail app; if none can handle the intent, a toast is
        // shown instead of a crash.
        try {
            startActivity(Intent.createChooser(emailIntent, "Choose an email app to use..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public void hideSoftKeyboard(View view) {
        // Needs an attached activity; the view's window token tells the system which window's
        // keyboard to close.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftKeyboard(View view) {
        // Asks for the keyboard only if the field actually took focus.
        if(view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The email panel replaces the whole session panel; hideEmailUI swaps them back.
     */
    public void showEmailUI(){
        session_LL.setVisibility(View.GONE);
        email_LL.setVisibility(View.VISIBLE);
    }

    /**
     * After the panels are swapped back, the device layout and timer visibility are applied again
     * so the session view matches the current state, and then the keyboard is closed.
     */
    public void hideEmailUI(){
        session_LL.setVisibility(View.VISIBLE);
        email_LL.setVisibility(View.GONE);

        if (MainActivity.getIsAvtrach()) {
            AvtrachUI();
        } else if (MainActivity.getIsAvlineBase() || MainActivity.getIsAvlinePlus()) {
            CentralLineUI();
        }

        if (MainActivity.SESSION_IN_PROGRESS){
            setTimerTextViewVisible();
        } else {
            setTimerTextViewGone();
        }

        hideSoftKeyboard(enterEmailHereEditText);
    }

    /**
     * Every command is sent with type 10; exceptions, such as a null callback before attach, are
     * printed instead of crashing the click handler.
     */
    public void send(String str){
        try {
            onListItemClick(str, (byte) 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Hosts five tab pages in a ViewPager and runs one Bluetooth LE link to a simulator. onResume
 * checks permissions and that Bluetooth is on, then scans. The first device whose name starts with
 * a known type is connected, its UART service is found and notifications are turned on, and then
 * every page is told the link is up. Incoming notification text is split into lines, and each
 * line's first letter picks what happens: static state is updated and the pages that have views
 * are called. Outgoing bytes from onArticleSelected and the heart checkboxes pass through a queue
 * that sends one write at a time. GATT callbacks are reposted to the main-thread handler, so link
 * state is handled on that thread.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;

/**
 * Hosts the five pages as tabs, holds the state that they share, and links to the simulator over
 * Bluetooth LE (Nordic UART service). Pages send through onArticleSelected and read the state
 * through the static members below.
 */
public class MainActivity extends FragmentActivity implements
        Lungs.OnFragmentInteractionListener, Lungs.OnHeadlineSelectedListener,
        Heart.OnFragmentInteractionListener, Heart.OnHeadlineSelectedListener,
        Session.OnFragmentInteractionListener, Session.OnHeadlineSelectedListener,
        ThoraxConditions.OnFragmentInteractionListener, ThoraxConditions.OnHeadlineSelectedListener,
        ThoraxCustom.OnFragmentInteractionListener, ThoraxCustom.OnHeadlineSelectedListener {

    public static final String TAG = "nRFUART";

    /**
     * RX and TX are named from the simulator's side, which is why the app writes to RX and
     * subscribes to TX.
     */
    static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /** The app writes here. */
    static final UUID RX_CHARACTERISTIC = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /** The simulator notifies here. */
    static final UUID TX_CHARACTERISTIC = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor: writing
     * ENABLE_NOTIFICATION_VALUE to it makes the simulator send TX notifications.
     */
    static final UUID NOTIFICATION_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * typeOf tries these name prefixes in this order, so a name like "Avtone12" matches "Avtone".
     * A name with none of these prefixes is passed over by the scan.
     */
    private static final String[] DEVICE_TYPES = {"Avtrach", "AvlineBase", "AvlinePlus", "Avtone", "Avthor"};
    /**
     * The two request codes only need to differ from each other; onActivityResult acts only on
     * REQUEST_ENABLE_BT.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_PERMISSIONS = 2;
    /**
     * The recipient is kept under this key in a private preferences file. It is read in onCreate
     * and written on "saveRecipient".
     */
    private static final String PREFERENCES = "settings";
    private static final String RECIPIENT_KEY = "recipient";

    /** The heart sound checkboxes by listening area; their codes run from 16 in this order. */
    private static final int[][] HEART_SOUND_GROUPS = {
            {R.id.checkBox0, R.id.checkBox1, R.id.checkBox1_5},
            {R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox4_5},
            {R.id.checkBox5, R.id.checkBox6, R.id.checkBox6_5},
            {R.id.checkBox7, R.id.checkBox8, R.id.checkBox8_5},
            {R.id.checkBox10, R.id.checkBox9, R.id.checkBox11, R.id.checkBox12}};
    /**
     * Codes are counted across all groups in table order. So checkBox3 is 16 + 4 = 20, and
     * checkBox10, first in the last group, is 16 + 3 + 4 + 3 + 3 = 29.
     */
    private static final int FIRST_HEART_SOUND_CODE = 16;

    // Session state, written by the Session page and by the simulator's sensor events
    public static boolean AVTHOR_DAUGHTER_BOARD_PRESENT, IS_RECORDING_BUZZES, SESSION_IN_PROGRESS;
    /**
     * While recording, each list gets the timer text current when a matching sensor event arrives,
     * such as "1:05".
     */
    public static ArrayList<String> faceplateBuzzTimes = new ArrayList<>();
    public static ArrayList<String> carinaBuzzTimes = new ArrayList<>();
    public static ArrayList<String> displacementBuzzTimes = new ArrayList<>();
    /**
     * While recording, each trigger count grows by one per event. The highest pressures only rise,
     * since handleLine keeps a reading only when it is strictly greater.
     */
    public static int faceplateTriggers, carinaTriggers, displacementTriggers, highestPressure, highestPortacathPressure,
            colonIndex, holdMinutesMs, holdSecondsMs, milliSeconds;
    public static long startTime;
    public static String faceplateString, carinaString, displacementString, highestPressureTime,
            highestPortacathPressureTime, holdTimer, holdTimerMinutesString, holdTimerSecondsString,
            holdTimer_instantaneous, recipient;

    // Link state
    private static String bluetoothStatus, batteryStatus, holdDeviceName;
    /**
     * Set from the connected device's name in onScanResult, where exactly one type flag becomes
     * true. linkLost leaves them as they are; only onCreate clears them.
     */
    private static boolean isAvtrach, isAvlineBase, isAvlinePlus, isAvtone, isAvthor, isAvthorReadyForCommands, rxHasValidData;
    /**
     * Replaced by a new list on each "S" report, so a list a page got earlier from getRX_Data is
     * not changed by later reports.
     */
    private static ArrayList<String> rxData = new ArrayList<>();

    /**
     * The current page instances, set in onAttachFragment. Any of them may be null or have no
     * view, so every call to a page is guarded by isUp.
     */
    private Lungs lungs;
    private Heart heart;
    private Session session;
    private ThoraxConditions thoraxConditions;
    private ThoraxCustom thoraxCustom;
    private ViewPager pager;

    /**
     * Link callbacks are reposted to this main-thread handler, which also runs the session timer;
     * onDestroy removes all of its posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner scanner;
    /**
     * scanning guards stopScan and late scan results. enableRefused lets one onResume pass without
     * asking again after the user declines to turn Bluetooth on.
     */
    private boolean scanning, enableRefused;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic rxCharacteristic;
    /**
     * Writes waiting their turn. writing is true from a write the stack accepts until its
     * onCharacteristicWrite arrives.
     */
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();
    private boolean writing;
    /**
     * Holds notification text that has not yet reached a newline, since one line can arrive split
     * over several notifications.
     */
    private final StringBuilder incoming = new StringBuilder();

    /**
     * Recomputes holdTimer_instantaneous from startTime once a second. For 61,350 ms elapsed it
     * shows "1:01" and schedules the next tick 650 ms later.
     */
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - startTime;
            long seconds = elapsed / 1000;
            // Locale.US keeps the digits the same whatever the device language.
            holdTimer_instantaneous = String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
            // The text is updated even with no Session view, because sensor events stamp buzz
            // times with it.
            if (isUp(session)) {
                session.updateTimerUI();
            }
            // The next tick comes at the next whole second.
            handler.postDelayed(this, 1000 - elapsed % 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new activity starts without a link.
        bluetoothStatus = "Not connected";
        batteryStatus = "Unknown";
        holdDeviceName = "";
        // Only link state is reset here; the static session fields keep their values into a new
        // activity.
        isAvtrach = isAvlineBase = isAvlinePlus = isAvtone = isAvthor = false;
        isAvthorReadyForCommands = rxHasValidData = false;
        // The saved recipient, or null if none has been saved yet.
        recipient = getSharedPreferences(PREFERENCES, MODE_PRIVATE).getString(RECIPIENT_KEY, null);

        // Registered before the pager adds its pages, so each Session view made afterwards gets
        // the recipient and the running time; false limits this to the activity's own fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof Session && recipient != null) {
                    ((Session) f).setCurrentSavedEmailTextView(recipient);
                }
                // A page made again during a session shows the time it has reached.
                if (f instanceof Session && SESSION_IN_PROGRESS) {
                    ((Session) f).updateTimerUI();
                }
            }
        }, false);

        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.pager);
        // Every page stays alive, since the link calls into all of them.
        pager.setOffscreenPageLimit(4);
        // The adapter makes the pages in the order Lungs, Heart, Session, ThoraxConditions,
        // ThoraxCustom.
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        // A session that was recording when the last activity went keeps its timer running.
        if (IS_RECORDING_BUZZES) {
            handler.post(timerTick);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The fragment manager calls this for each page it attaches, including pages restored
        // after a configuration change, so the fields hold the newest instances.
        if (fragment instanceof Lungs) {
            lungs = (Lungs) fragment;
        } else if (fragment instanceof Heart) {
            heart = (Heart) fragment;
        } else if (fragment instanceof Session) {
            session = (Session) fragment;
        } else if (fragment instanceof ThoraxConditions) {
            thoraxConditions = (ThoraxConditions) fragment;
        } else if (fragment instanceof ThoraxCustom) {
            thoraxCustom = (ThoraxCustom) fragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A link or scan already under way is left alone, so coming back from another screen does
        // not start a second one.
        if (gatt != null || scanning) {
            return;
        }
        if (enableRefused) {
            // The user has just said no to turning Bluetooth on: don't ask again at once.
            enableRefused = false;
            return;
        }
        // API 31 and later need the scan and connect permissions; older versions need fine
        // location to get scan results.
        String[] permissions = Build.VERSION.SDK_INT >= 31
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // If any one permission is missing, all are requested and this pass ends. The check runs
        // again on the resume that follows the dialog.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // With no adapter the device has no Bluetooth, and nothing is started.
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            // The prompt's answer reaches onActivityResult before the next onResume runs.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        // Set before startScan, so a result delivered straight away is not dropped by the scanning
        // check.
        scanning = true;
        scanner.startScan(scanCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // Any result other than RESULT_OK counts as a refusal.
            enableRefused = resultCode != RESULT_OK;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the scan stops here; an open link is kept. If no link has formed, the next onResume
        // starts a new scan.
        stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every post stops the timer ticks and drops GATT results still queued for this
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private void stopScan() {
        // The flag keeps scanner from being used before any scan was started, and keeps the scan
        // from being stopped twice.
        if (scanning) {
            scanning = false;
            scanner.stopScan(scanCallback);
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = device.getName();
            String type = name == null ? null : typeOf(name);
            // Results that arrive after the scan has stopped or once a link exists are ignored, as
            // are devices with no name or no known prefix.
            if (!scanning || gatt != null || type == null) {
                return;
            }
            // The scan stops before connecting, so only the first matching device is used.
            stopScan();
            holdDeviceName = name;
            isAvtrach = type.equals("Avtrach");
            isAvlineBase = type.equals("AvlineBase");
            isAvlinePlus = type.equals("AvlinePlus");
            isAvtone = type.equals("Avtone");
            isAvthor = type.equals("Avthor");
            // autoConnect false asks for a direct connection now. Each callback compares its gatt
            // with this one to ignore results from an older link.
            gatt = device.connectGatt(MainActivity.this, false, gattCallback);
        }
    };

    /**
     * Returns the first DEVICE_TYPES entry that the name starts with, or null. The match is case
     * sensitive.
     */
    private static String typeOf(String name) {
        for (String type : DEVICE_TYPES) {
            if (name.startsWith(type)) {
                return type;
            }
        }
        return null;
    }

    /** The link's callbacks come on a Bluetooth thread: each is handed to the main thread. */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A callback from a link that linkLost has already closed finds gatt changed
                    // and does nothing.
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // Services are looked for only once connected; the rest of the setup
                        // follows in onServicesDiscovered.
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        linkLost();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothGattService service = g.getService(UART_SERVICE);
                    // A device without the UART service stays connected but never reaches
                    // linked().
                    if (g != gatt || service == null) {
                        return;
                    }
                    rxCharacteristic = service.getCharacteristic(RX_CHARACTERISTIC);
                    BluetoothGattCharacteristic tx = service.getCharacteristic(TX_CHARACTERISTIC);
                    // Notifications need both the local setting and a descriptor write on the
                    // simulator. The completion of that write is what leads to linked().
                    g.setCharacteristicNotification(tx, true);
                    BluetoothGattDescriptor descriptor = tx.getDescriptor(NOTIFICATION_DESCRIPTOR);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(descriptor);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A completed descriptor write on the current link is taken as the link being
                    // ready.
                    if (g == gatt) {
                        linked();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing writing and calling writeNext sends the next queued write, so
                    // writes go out in the order they were queued.
                    writing = false;
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The bytes are turned into text at once, on the Bluetooth thread, before the post.
            // ISO-8859-1 maps each byte to exactly one char.
            final String text = new String(characteristic.getValue(), StandardCharsets.ISO_8859_1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    received(text);
                }
            });
        }
    };

    /** Notifications are on: every page shows the link and fits itself to the simulator's type. */
    private void linked() {
        bluetoothStatus = "Connected to " + holdDeviceName;
        showBluetoothStatus();
        // Avtrach and the two Avline types switch the Session page's layout; other types leave it
        // as it was.
        if (isUp(session)) {
            if (isAvtrach) {
                session.AvtrachUI();
            } else if (isAvlineBase || isAvlinePlus) {
                session.CentralLineUI();
            }
        }
        // The battery readout is shown only for Avtrach, AvlinePlus and Avtone.
        if (isUp(lungs)) {
            if (isAvtrach || isAvlinePlus || isAvtone) {
                lungs.showBattery();
            } else {
                lungs.hideBattery();
            }
        }
    }

    /**
     * Resets everything tied to one link. Closing and clearing gatt makes that link's late
     * callbacks be ignored, and queued writes and partial text are dropped so none reach a later
     * link. The device type flags and the battery text are kept.
     */
    private void linkLost() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        rxCharacteristic = null;
        writeQueue.clear();
        writing = false;
        incoming.setLength(0);
        rxHasValidData = false;
        bluetoothStatus = "Disconnected";
        showBluetoothStatus();
    }

    private void showBluetoothStatus() {
        // Every page that has a view gets the same status text.
        if (isUp(lungs)) lungs.changeBluetoothTextView(bluetoothStatus);
        if (isUp(heart)) heart.changeBluetoothTextView(bluetoothStatus);
        if (isUp(session)) session.changeBluetoothTextView(bluetoothStatus);
        if (isUp(thoraxConditions)) thoraxConditions.changeBluetoothTextView(bluetoothStatus);
        if (isUp(thoraxCustom)) thoraxCustom.changeBluetoothTextView(bluetoothStatus);
    }

    private void write(byte[] bytes) {
        // A write made with no link, or before the UART service was found, is dropped rather than
        // kept for later.
        if (gatt == null || rxCharacteristic == null) {
            return;
        }
        writeQueue.add(bytes);
        if (!writing) {
            writeNext();
        }
    }

    /** The link takes one write at a time: the next goes when the last is done. */
    private void writeNext() {
        byte[] next;
        // The loop stops at the first write the stack accepts. A refused write leaves writing
        // false, so the loop goes on to the next item and the refused bytes are not tried again.
        while (!writing && gatt != null && (next = writeQueue.poll()) != null) {
            rxCharacteristic.setValue(next);
            writing = gatt.writeCharacteristic(rxCharacteristic);
        }
    }

    /** Gathers the simulator's text until each newline. */
    private void received(String text) {
        incoming.append(text);
        int end;
        // Each complete line is handled in order, and text after the last newline stays in
        // incoming. For "B8" and then "5\nS1,2", the line "B85" is handled and "S1,2" waits.
        while ((end = incoming.indexOf("\n")) >= 0) {
            // trim removes a carriage return or spaces around the line, and blank lines are
            // skipped.
            String line = incoming.substring(0, end).trim();
            incoming.delete(0, end + 1);
            if (!line.isEmpty()) {
                // The first character picks the message type, and the rest is its data.
                handleLine(line.charAt(0), line.substring(1));
            }
        }
    }

    private void handleLine(char kind, String rest) {
        // Unknown first letters are ignored. The sensor events F, C, D, P and Q count only while
        // buzzes are being recorded.
        switch (kind) {
            case 'S':
                // The -1 limit keeps trailing empty fields, so "1,,2," gives four values and each
                // field stays at its position.
                rxData = new ArrayList<>(Arrays.asList(rest.split(",", -1)));
                rxHasValidData = true;
                if (isUp(lungs)) lungs.newRX_Data();
                if (isUp(heart)) heart.newRX_Data();
                if (isUp(thoraxConditions)) thoraxConditions.newRX_Data();
                if (isUp(thoraxCustom)) thoraxCustom.newRX_Data();
                break;
            case 'B':
                // Stored so that pages made later can read it through getBatteryStatus.
                batteryStatus = rest;
                if (isUp(lungs)) lungs.changeBatteryTextView(rest);
                if (isUp(heart)) heart.changeBatteryTextView(rest);
                if (isUp(session)) session.changeBatteryTextView(rest);
                break;
            case 'F':
                if (IS_RECORDING_BUZZES) {
                    // Each event is stamped with the timer text current when it arrives, and the
                    // count is raised before it is shown.
                    faceplateBuzzTimes.add(holdTimer_instantaneous);
                    if (isUp(session)) session.updateFaceplateUI(Integer.toString(++faceplateTriggers));
                }
                break;
            case 'C':
                if (IS_RECORDING_BUZZES) {
                    carinaBuzzTimes.add(holdTimer_instantaneous);
                    if (isUp(session)) session.updateCarinaUI(Integer.toString(++carinaTriggers));
                }
                break;
            case 'D':
                if (IS_RECORDING_BUZZES) {
                    displacementBuzzTimes.add(holdTimer_instantaneous);
                    if (isUp(session)) session.updateDisplacementUI(Integer.toString(++displacementTriggers));
                }
                break;
            case 'P':
                // A reading replaces the highest only when it is strictly greater, so an equal
                // later reading keeps the earlier time. With 40 stored, "P 55" sets 55 and a
                // second "P55" changes nothing.
                if (IS_RECORDING_BUZZES && Integer.parseInt(rest.trim()) > highestPressure) {
                    highestPressure = Integer.parseInt(rest.trim());
                    highestPressureTime = holdTimer_instantaneous;
                    if (isUp(session)) session.updatePressureUI(Integer.toString(highestPressure));
                }
                break;
            case 'Q':
                // The portacath pressure under Q follows the same rule.
                if (IS_RECORDING_BUZZES && Integer.parseInt(rest.trim()) > highestPortacathPressure) {
                    highestPortacathPressure = Integer.parseInt(rest.trim());
                    highestPortacathPressureTime = holdTimer_instantaneous;
                    if (isUp(session)) session.updatePortacathUI(Integer.toString(highestPortacathPressure));
                }
                break;
            case 'Y':
                // Y and N set the value returned by getIsAvthorReadyForCommands and update the
                // ready text on both Thorax pages.
                isAvthorReadyForCommands = true;
                if (isUp(thoraxConditions)) {
                    thoraxConditions.changeReadyTextView("Ready", true);
                    thoraxConditions.changeWaitTextView(" ");
                }
                if (isUp(thoraxCustom)) {
                    thoraxCustom.changeReadyTextView("Ready", true);
                    thoraxCustom.changeWaitTextView(" ");
                }
                break;
            case 'N':
                isAvthorReadyForCommands = false;
                if (isUp(thoraxConditions)) thoraxConditions.changeReadyTextView("Not ready", false);
                if (isUp(thoraxCustom)) thoraxCustom.changeReadyTextView("Not ready", false);
                break;
        }
    }

    private static boolean isUp(Fragment page) {
        // Calls go only to pages that exist and whose views have been made.
        return page != null && page.getView() != null;
    }

    /**
     * Every page sends here: "byte" writes the one byte, MainActivity's own words act here, and any
     * other text is written as its ISO-8859-1 characters.
     */
    @Override
    public void onArticleSelected(String action, byte value) {
        // The action words are matched first, so a page cannot send those exact strings as text.
        // The value argument is used only for "byte".
        switch (action) {
            case "byte":
                write(new byte[]{value});
                break;
            case "disconnect":
                if (gatt != null) {
                    // linkLost runs at once rather than waiting for the disconnect callback.
                    // Closing gatt there makes that later callback be ignored.
                    gatt.disconnect();
                }
                linkLost();
                break;
            case "helpClick":
                showHelp();
                break;
            case "saveRecipient":
                // Saves the current static recipient; apply writes it in the background.
                getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit().putString(RECIPIENT_KEY, recipient).apply();
                break;
            case "startTimer":
            case "resumeTimer":
                // Removing before posting keeps a single tick chain running, even if a start
                // arrives twice.
                handler.removeCallbacks(timerTick);
                handler.post(timerTick);
                break;
            case "removeTimerCallbacks":
                handler.removeCallbacks(timerTick);
                break;
            default:
                // Each char becomes one byte; for example, "z" is byte 122.
                write(action.getBytes(StandardCharsets.ISO_8859_1));
                // After "d" is sent, both Thorax pages also reset their sounds display.
                if (action.equals("d")) {
                    if (isUp(thoraxConditions)) thoraxConditions.stopSoundsUpdateUI();
                    if (isUp(thoraxCustom)) thoraxCustom.stopSoundsUpdateUI();
                }
        }
    }

    private void showHelp() {
        // The current tab picks the title and the help text, so both string arrays need one entry
        // per page in tab order.
        int page = pager.getCurrentItem();
        new AlertDialog.Builder(this)
                .setTitle(getResources().getStringArray(R.array.page_titles)[page])
                .setMessage(getResources().getStringArray(R.array.help_texts)[page])
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Whichever way the dialog closes, every page with a view has its help
                        // button reset.
                        if (isUp(lungs)) lungs.resetHelpButtonColor();
                        if (isUp(heart)) heart.resetHelpButtonColor();
                        if (isUp(session)) session.resetHelpButtonColor();
                        if (isUp(thoraxConditions)) thoraxConditions.resetHelpButtonColor();
                        if (isUp(thoraxCustom)) thoraxCustom.resetHelpButtonColor();
                    }
                })
                .show();
    }

    /**
     * A heart sound checkbox was tapped (android:onClick in fragment_heart). Checking it writes its
     * code and unchecks the rest of its listening area; unchecking sends nothing.
     */
    public void onHeartSoundClicked(View view) {
        if (!((CheckBox) view).isChecked()) {
            return;
        }
        // code counts up across every box in table order until the tapped one is found; for
        // checkBox4_5 it stops at 22.
        int code = FIRST_HEART_SOUND_CODE;
        for (int[] group : HEART_SOUND_GROUPS) {
            for (int id : group) {
                if (id == view.getId()) {
                    // Only the tapped box stays checked in its group; boxes in other groups keep
                    // their state.
                    for (int other : group) {
                        ((CheckBox) heart.getView().findViewById(other)).setChecked(other == id);
                    }
                    // The codes run from 16 to 32, so each fits in one byte.
                    write(new byte[]{(byte) code});
                    return;
                }
                code++;
            }
        }
    }

    /**
     * Required by the pages' listener interfaces; the uri is not used.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * These static getters let pages read the link state without holding a reference to the
     * activity.
     */
    public static boolean getIsAvtrach() {
        return isAvtrach;
    }

    public static boolean getIsAvlineBase() {
        return isAvlineBase;
    }

    public static boolean getIsAvlinePlus() {
        return isAvlinePlus;
    }

    public static boolean getIsAvtone() {
        return isAvtone;
    }

    public static boolean getIsAvthor() {
        return isAvthor;
    }

    public static boolean getIsAvthorReadyForCommands() {
        return isAvthorReadyForCommands;
    }

    /**
     * False until the first "S" report, and false again after linkLost.
     */
    public static boolean getRX_hasValidData() {
        return rxHasValidData;
    }

    /**
     * The fields of the latest "S" report, in the order sent; the list is empty before any report.
     */
    public static ArrayList<String> getRX_Data() {
        return rxData;
    }

    public static String getBluetoothStatus() {
        return bluetoothStatus;
    }

    public static String getBatteryStatus() {
        return batteryStatus;
    }

    public static String getHoldDeviceName() {
        return holdDeviceName;
    }

    /** True on a large or extra large screen. */
    public static boolean isTablet(Context context) {
        // Masks the size class out of screenLayout. Large and extra large are the values at or
        // above SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * getCount, getItem and the two string arrays must all agree on five pages in this order.
     */
    private class PagesAdapter extends FragmentPagerAdapter {
        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return Lungs.newInstance(1);
                case 1:
                    return Heart.newInstance(2);
                case 2:
                    return Session.newInstance(3);
                case 3:
                    return ThoraxConditions.newInstance(4);
                // Position 4 falls to default, as would any position past 3.
                default:
                    return ThoraxCustom.newInstance(5);
            }
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same array that showHelp uses, indexed by tab position.
            return getResources().getStringArray(R.array.page_titles)[position];
        }
    }
}

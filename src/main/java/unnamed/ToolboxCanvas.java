/*
 * Runs a set of small phone tools on one canvas: a calculator, stopwatch, dice, countdown timer,
 * to-do list, color screen, tally counters, world clock, unit converter and an about screen. The
 * run() loop paces frames about 66 ms apart. Each frame, processFrame() passes the single buffered
 * key code in pendingAction to the handler chosen by screen, then repaints, and paint() dispatches
 * on the same screen value to a matching draw method. keyPressed() only records an action code, so
 * all state changes happen on the frame thread. Almost all state is held in static fields shared
 * by handlers and draw methods; the to-do list, counters and home zone persist in the mt record
 * store, and the activation seed lives in the cd store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * GRAPHICS and LOGIC: mToolbox MIDlet
 */
public final class ToolboxCanvas extends Canvas 
implements Runnable, CommandListener {	
	
	/**
	 * Owning MIDlet, used for the Display, application properties and exitApp() once the frame
	 * loop ends.
	 */
	public static MobileTools midlet;

	/**
	 * Cleared only by # on the menu; the run() loop then ends and calls midlet.exitApp().
	 */
	public static boolean running = true;
	
	/**
	 * Canvas size is read once in run(); every layout below is derived from these values and their
	 * halves.
	 */
	public static int screenWidth;

	public static int screenHeight;

	public static int centerX;

	public static int centerY;

	/**
	 * Frames since the last screen change. Handlers zero it to time animations such as the dice
	 * roll stages, the to-do text scroll and the color blink; the menu sets it to a negative value
	 * to show the demo notice.
	 */
	public static int frameCount = 0;

	/**
	 * Current SCREEN_* value, read by both processFrame() and paint().
	 */
	public static int screen = 0;
	
	/**
	 * Size class set in run(): 2 for at least 240x240, 1 for at least 176x176, else 0; it chooses
	 * the image folder.
	 */
	public static int screenSize;
	
	/**
	 * The single buffered input: -1 for none, 0-9 for the digit keys, 10-16 for the ACTION_*
	 * codes. keyPressed() writes it and processFrame() consumes it, so a second press before the
	 * next frame replaces the first.
	 */
	public static int pendingAction = -1;

	/**
	 * Start time of the previous frame, used to pace the loop.
	 */
	public static long lastFrameTime = 0;

	/**
	 * True until checkTrialStatus() finds a stored seed of 0 or the about-screen key sequence
	 * completes; while true, menu tools 3-9 are blocked.
	 */
	public static boolean trialMode = true;

	/**
	 * Random per-install number kept in the cd record store; shown as the serial on the about
	 * screen and checked by advanceSecretCode().
	 */
	public static int activationSeed;

	public final static Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public final static Font normalFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	/**
	 * Only stores the MIDlet; screen metrics, images and saved state wait until run().
	 */
	public ToolboxCanvas(MobileTools mToolboxMIDlet) {
		midlet = mToolboxMIDlet;
	}

	/**
	 * Turns a key into a pendingAction code and does nothing else, so every state change stays on
	 * the frame thread. Digit, * and # keys map directly; other keys go through getGameAction()
	 * for arrows and fire.
	 */
	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case KEY_POUND:
			pendingAction = ACTION_POUND;
			return;
		case KEY_STAR:
			pendingAction = ACTION_STAR;
			return;
		case KEY_NUM0:
			pendingAction = 0;
			return;
		case KEY_NUM1:
			pendingAction = 1;
			return;
		case KEY_NUM2:
			pendingAction = 2;
			return;
		case KEY_NUM3:
			pendingAction = 3;
			return;
		case KEY_NUM4:
			pendingAction = 4;
			return;
		case KEY_NUM5:
			pendingAction = 5;
			return;
		case KEY_NUM6:
			pendingAction = 6;
			return;
		case KEY_NUM7:
			pendingAction = 7;
			return;
		case KEY_NUM8:
			pendingAction = 8;
			return;
		case KEY_NUM9:
			pendingAction = 9;
			return;
		default:
			switch (getGameAction(keyCode)) {
			case Canvas.UP:
				pendingAction = ACTION_UP;
				break;
			case Canvas.LEFT:
				pendingAction = ACTION_LEFT;
				break;
			case Canvas.RIGHT:
				pendingAction = ACTION_RIGHT;
				break;
			case Canvas.DOWN:
				pendingAction = ACTION_DOWN;
				break;
			case Canvas.FIRE:
				pendingAction = ACTION_FIRE;
				break;
			default:
				break;
			}
			// soft keys: left acts like *, right acts like #
			if (pendingAction == -1) {
				// Several raw codes are accepted for each side, because soft-key values are not
				// fixed by the Canvas key constants.
				if (keyCode == -6 || keyCode == -21 || keyCode == 21) {
					pendingAction = ACTION_STAR;
				} else if (keyCode == -7 || keyCode == -22 || keyCode == 22) {
					pendingAction = ACTION_POUND;
				}
			}
			return;
		}
	}

	/**
	 * Release is ignored; each press yields exactly one action.
	 */
	public final void keyReleased(int keyCode) {
	}

	/**
	 * Stopwatch time shown, in ms: (now - stopwatchStart) + stopwatchAccum while running, frozen
	 * otherwise.
	 */
	public static long stopwatchElapsed = 0;

	/**
	 * Time banked at the last stop, so the next start continues from it.
	 */
	public static long stopwatchAccum = 0;

	public static boolean stopwatchRunning = false;

	/**
	 * Time of the last start; null after a reset.
	 */
	public static Date stopwatchStart;

	/**
	 * Die faces 1-6. With fewer dice, the later fields are the ones shown: one die uses thirdDie,
	 * two dice use secondDie and thirdDie.
	 */
	public static int firstDie = 1;
	
	public static int secondDie = 1;
	
	public static int thirdDie = 1;
	
	/**
	 * Number of dice shown, cycled 1, 2, 3, 1 by *.
	 */
	public static int diceCount = 2;

	/**
	 * Die edge and pip diameter, recomputed by handleDice() each frame from the screen width.
	 */
	public static int diceSize;

	public static int pipSize;	
	
	/**
	 * Frames per roll stage. Die one settles after rollFrames, die two after twice that and die
	 * three after three times; 10 frames is about 0.66 s at the 66 ms pace.
	 */
	public static int rollFrames = 10;
	
	/**
	 * Run time counted toward timerDuration, built like the stopwatch: now - timerStart +
	 * timerAccum.
	 */
	public static long timerElapsed = 0;

	public static long timerAccum = 0;

	/**
	 * Countdown length in ms, 60 s by default; handleTimer() keeps it below one hour.
	 */
	public static long timerDuration = 60000;
	
	public static boolean timerRunning = false;

	public static Date timerStart;		
	
	/**
	 * Timer background: grey normally, red after the countdown expires until the timer is
	 * restarted or reset.
	 */
	public static int timerColor = 0xCCCCCC;
		
	public static String[] todoItems = new String[] {
			"Press OK to check/uncheck item"};

	public static boolean[] todoChecked = new boolean[1];

	/**
	 * Entry form, built on the first press of key 1 and reused after that.
	 */
	public static Form todoForm;
	
	/**
	 * Shared input field. Its text is not cleared after an add, so the form reopens with the
	 * previous entry.
	 */
	public static TextField todoInput = new TextField(
			"80 characters max", "", 80, TextField.ANY);

	/**
	 * commandAction() identifies the pressed command by comparing it with these instances.
	 */
	public static Command okCommand = new Command("OK", Command.OK, 1);

	public static Command cancelCommand = new Command("Cancel",
			Command.CANCEL, 1);

	/**
	 * Selected index, or -1 once deletions have emptied the list.
	 */
	public static int todoSelected = 0;

	/**
	 * Pixel offset for scrolling the selected long item; reset while frameCount is 20 or less.
	 */
	public static int todoScrollX = 0;

	/**
	 * Index of the first visible to-do row.
	 */
	public static int todoTop = 0;
	
	/**
	 * Fill color of the color screen, chosen with keys 1-9.
	 */
	public static int blinkColor = 0xFFFFFF;
	
	public static boolean blinkEnabled = false;

	/**
	 * Three tally values kept in 0..9999 and saved by saveState().
	 */
	public static int[] counters = new int[3];
	
	/**
	 * Width of four digit cells, set in drawCounter() and used by drawCounterValue().
	 */
	public static int counterWidth;
	
	/**
	 * Each row holds a label, place names, a whole-hour offset and extra minutes, all as decimal
	 * strings. The minutes carry the same sign as the hours (-3 and -30 for GMT-3:30), so adding
	 * both in milliseconds gives the full offset.
	 */
	public static String[][] timezones = {
			{"GMT-12", "Eniwetok,Kwajalein", "-12", "0"},
			{"GMT-11", "Midway Island,Samoa", "-11", "0"},
			{"GMT-10", "Hawaii", "-10", "0"},
			{"GMT-9", "Alaska", "-9", "0"},
			{"GMT-8", "Pacific Time (US)", "-8", "0"},
			{"GMT-7", "Mountain Time (US)", "-7", "0"},
			{"GMT-6", "Central Time (US)", "-6", "0"},
			{"GMT-6", "Mexico City", "-6", "0"},
			{"GMT-5", "Eastern Time (US)", "-5", "0"},
			{"GMT-5", "Bogota,Lima", "-5", "0"},
			{"GMT-4", "Atlantic (Canada)", "-4", "0"},
			{"GMT-4", "Caracas,La Puz", "-4", "0"},
			{"GMT-3:30", "New Foundland", "-3", "-30"},
			{"GMT-3", "Brasilia,Buenos Aires", "-3", "0"},
			{"GMT-2", "Mid Atlantic", "-2", "0"},
			{"GMT-1", "Azores,Cape Verde Is.", "-1", "0"},
			{"GMT", "London,Casablanca", "0", "0"},
			{"GMT+1", "Berlin,Stockholm", "1", "0"},
			{"GMT+1", "Vienna,Paris,Rome", "1", "0"},
			{"GMT+2", "Athens,Istanbul", "2", "0"},
			{"GMT+2", "Eastern Europe", "2", "0"},
			{"GMT+3", "Baghdad,Moscow", "3", "0"},
			{"GMT+3:30", "Tehran", "3", "30"},
			{"GMT+4", "Abu Dhabi,Tbilisi", "4", "0"},
			{"GMT+4:30", "Kabul", "4", "30"},
			{"GMT+5", "Islamabad,Karachi", "5", "0"},
			{"GMT+5:30", "Calcutta,New Delhi", "5", "30"},
			{"GMT+6", "Almaty,Dhaka", "6", "0"},
			{"GMT+7", "Bangkok,Jakarta", "7", "0"},
			{"GMT+8", "Beijing,Hong Kong", "8", "0"},
			{"GMT+9", "Tokyo,Seoul", "9", "0"},
			{"GMT+9:30", "Adelaide", "9", "30"},
			{"GMT+10", "Sydney,Guam", "10", "0"},
			{"GMT+11", "Solomon Is.", "11", "0"},
			{"GMT+12", "Fiji,Auckland", "12", "0"},
		};

	/**
	 * Index into timezones of the device's own zone (the default 8 is the GMT-5 row), saved with
	 * the other state. otherZone is the zone being viewed and is not saved.
	 */
	public static int myZone = 8;

	public static int otherZone = 8;
	
	/**
	 * When true, the clock shows device time and the arrows edit myZone; otherwise it shows
	 * otherZone's time and the arrows edit otherZone.
	 */
	public static boolean showMyZone = false;	
	
	public static String[] unitCategories = {
			"Length", "Volume", "Weight", "Area", "Speed", "Temperature", "Pressure"
		};

	/**
	 * Unit names per category, indexed in step with unitFactors; the first unit of each category
	 * is its base.
	 */
	public static String[][] unitNames = {
			{"m", "feet", "yards", "cm", "km", "inches"},
			{"L", "gal", "fl oz", "cups", "pints", "mL"},
			{"kg", "lbs", "oz",  "tonnes", "g"},
			{"sq meter", "sq feet", "acres",  "hectares"},
			{"km/h", "mph", "knots", "m/s"},
			{"C", "F"},
			{"kPa", "psi", "bars"}
		};

	/**
	 * How many of each unit make one base unit, as strings for parseDecimal(); a conversion is
	 * value × factor[to] / factor[from]. drawConverter() handles temperature with formulas, so
	 * that row is unused.
	 */
	public static String[][] unitFactors = {
			{"1","3.2808","1.0936","100","0.001","39.3696"},
			{"1","0.26417","33.81376","4.22672","2.11336","1000"},
			{"1","2.2046","35.2736","0.001","1000"},
			{"1","10.75932","0.000247","0.0001"},			
			{"1","0.621372","0.539957","0.277778"},
			{"1","1"},
			{"1","0.145038","0.01"}
		};


	/**
	 * Switches screen and restarts per-screen timing. The pending action is cleared so the key
	 * that caused the switch is not handled again by the new screen, and frameCount restarts at 0
	 * for its animations.
	 */
	private void changeScreen(int s) {
		// Requests a garbage collection between screens; no state depends on it.
		System.gc();
		screen = s;
		clearPendingAction();
		frameCount = 0;
	}

	public final void showNotify() {
	}

	/**
	 * Drops an unhandled key when the canvas is hidden, for example while the to-do form is
	 * showing.
	 */
	public final void hideNotify() {
		clearPendingAction();
	}
	
	/**
	 * Frame loop: one-time setup in a fixed order, then pace, process and paint until running is
	 * false. checkTrialStatus() must run before the menu so demo locking is known, loadImages()
	 * needs screenSize, and loadState() overwrites the field defaults.
	 */
	public final void run() {
		trialMode = checkTrialStatus();
		screenWidth = getWidth();
		screenHeight = getHeight();	
		// Nokia handsets 176 pixels wide are given a height of 208 in place of the reported one.
		if (System.getProperty("microedition.platform") != null 
				&& System.getProperty("microedition.platform").startsWith("Nokia")
				&& screenWidth == 176) { 
			screenHeight = 208; 
		} 
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
		// Example: 240x320 gives 2, 176x208 gives 1, 128x160 gives 0.
		screenSize = (screenWidth >= 240 && screenHeight >= 240 ? 2 : (screenWidth >= 176 && screenHeight >= 176 ? 1 : 0));
		loadImages();
		loadState();
		changeScreen(SCREEN_MENU);

		while (running) {
			long now = System.currentTimeMillis();
			long elapsed = now - lastFrameTime;

			if (elapsed < 66) {
				// keep frames at least 66 ms apart
				try {
					// Sleeps the remainder of the frame, for example 20 ms after a 46 ms frame; an
					// interrupt only ends the sleep early.
					Thread.sleep(66 - elapsed);
				} catch (InterruptedException ex) {
				}
			} else {
				// The frame already took 66 ms or more, so the next one runs at once after
				// yielding to other threads.
				Thread.yield();
			}
			// The stamp is taken after the wait, so the next frame's 66 ms is measured from here.
			lastFrameTime = System.currentTimeMillis();

			processFrame();

			// tell system to paint screen
			repaint();
			// Waits until the queued paint() has finished, so drawing never overlaps the next
			// frame's state changes.
			serviceRepaints();
		}
		// Reached only after running becomes false.
		midlet.exitApp();
	}

	/**
	 * Images are chosen by screenSize in loadImages(). paint() draws nothing while menuImage is
	 * null.
	 */
	public static Image menuImage;
	
	public static Image clockImage;

	public static Image calcImage;
	
	/**
	 * digitsImage is a horizontal strip of ten equal glyph cells for 0-9. symbolsImage uses the
	 * same cell size, with cells 0, 1 and 2 drawn for space, '-' and ':'.
	 */
	public static Image digitsImage;

	public static Image symbolsImage;
	
	/**
	 * Size of one glyph cell; digitWidth is the strip width divided by ten.
	 */
	public static int digitWidth;

	public static int digitHeight;
	
	/**
	 * Loads images from a folder named for the size class (/240, /176 or /128); calc.png has a
	 * single copy at the root. Loading stops at the first failure, which prints a trace and leaves
	 * the later images null.
	 */
	private static void loadImages() {
		try {
			String path = (screenSize == 2 ? "/240" : (screenSize == 1 ? "/176" : "/128"));
			menuImage = Image.createImage(path + "/menu.png");
			clockImage = Image.createImage(path + "/clock.png");
			calcImage = Image.createImage("/calc.png");
			digitsImage = Image.createImage(path + "/digits.png");
			symbolsImage = Image.createImage(path + "/digits2.png");
			// Example: a 200 px strip gives 20 px cells.
			digitWidth = digitsImage.getWidth() / 10;
			digitHeight = digitsImage.getHeight();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the mt record written by saveState() in exactly the same field order: item count, then
	 * text and checked flag per item, the three counters, then myZone. Any failure, including a
	 * first run with no store, prints a trace and keeps the defaults of fields not yet read.
	 */
	private static void loadState() {
		try {
		    RecordStore rs = RecordStore.openRecordStore("mt", false);
		    DataInputStream in = new DataInputStream(
		    		new ByteArrayInputStream(rs.getRecord(1)));
		    todoItems = new String[in.readInt()];
		    todoChecked = new boolean[todoItems.length];
		    for (int i = 0; i < todoItems.length; ++i) {
		    	todoItems[i] = in.readUTF();
		    	todoChecked[i] = in.readBoolean();
		    }
		    for(int i = 0; i < counters.length; ++i) {
		    	counters[i] = in.readInt();
		    }
		    myZone = in.readInt();
		    rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces the whole store rather than updating it: delete (a missing store only prints a
	 * trace), create, then add one record. As the first record of a fresh store it gets id 1, the
	 * id loadState() reads.
	 */
	private static void saveState() {
		try {
			RecordStore.deleteRecordStore("mt");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
		    RecordStore rs = RecordStore.openRecordStore("mt", true);
		    ByteArrayOutputStream out1 = new ByteArrayOutputStream();
		    DataOutputStream out2 = new DataOutputStream(out1);
		    // This field order must stay in step with loadState().
		    out2.writeInt(todoItems.length);
		    for(int i = 0; i < todoItems.length; ++i) {
			    out2.writeUTF(todoItems[i]);
			    out2.writeBoolean(todoChecked[i]);
		    }
		    for(int i = 0; i < counters.length; ++i) {
		    	out2.writeInt(counters[i]);
		    }
		    out2.writeInt(myZone);
		    byte[] b = out1.toByteArray();
		    rs.addRecord(b, 0, b.length);
		    rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs the handler for the current screen with pendingAction as its input. The value is copied
	 * first so the code can tell whether a new key arrived while the handler ran.
	 */
	private void processFrame() {
		int action = pendingAction;
		frameCount++;
		
		switch (screen) {
		// Main Menu
		case SCREEN_MENU:
			navigate();
			break;
		case SCREEN_CALC:
			handleCalcInput();
			break;
		case SCREEN_STOPWATCH:
			handleStopwatch();
			break;			
		case SCREEN_DICE:
			handleDice();
			break;			
		case SCREEN_TIMER:
			handleTimer();
			break;			
		case SCREEN_TODO:
			handleTodo();
			break;			
		case SCREEN_COLOR:
			handleColor();
			break;			
		case SCREEN_COUNTER:
			handleCounter();
			break;			
		case SCREEN_TIMEZONE:
			handleTimezone();
			break;			
		case SCREEN_CONV:
			handleConverter();
			break;
		case SCREEN_ABOUT:
			handleAboutKey();
			break;
		}

		// a key pressed while the frame ran is kept for the next frame
		if (pendingAction == action) {
			// Cleared only when unchanged. A handler that called changeScreen() has already set
			// -1, and a fresh press has set a new value that must survive until the next frame.
			clearPendingAction();
		}
	}
	
	/**
	 * Menu keys: 1 and 2 always open their tools, * opens the about screen and # ends the loop.
	 * Keys 3-9 need full mode. In trial mode, frameCount becomes -20, and drawMenu() shows the
	 * demo notice until 20 frames (about 1.3 s) have counted it back to 0.
	 */
	private void navigate() {
		if (pendingAction == 1) {
			changeScreen(SCREEN_CALC);
		} else if (pendingAction == 2) {
			changeScreen(SCREEN_STOPWATCH);
		} else if (pendingAction == ACTION_POUND) {
			running = false;
			return;
		} else if (pendingAction == ACTION_STAR) {
			changeScreen(SCREEN_ABOUT);
		} else if (pendingAction >= 3 && pendingAction <= 9) {
			if (trialMode) {
				frameCount = -20;
				return;			
			} else if (pendingAction == 3) {
				changeScreen(SCREEN_DICE);
			} else if (pendingAction == 4) {
				changeScreen(SCREEN_TIMER);
			} else if (pendingAction == 5) {
				changeScreen(SCREEN_TODO);
			} else if (pendingAction == 6) {
				changeScreen(SCREEN_COLOR);
			} else if (pendingAction == 7) {
				changeScreen(SCREEN_COUNTER);
			} else if (pendingAction == 8) {
				changeScreen(SCREEN_TIMEZONE);
			} else if (pendingAction == 9) {
				changeScreen(SCREEN_CONV);
			}
		} 
	}
	
	/**
	 * Screen ids match the menu digit that opens each tool; the about screen uses 11 and has no
	 * digit.
	 */
	private final static int SCREEN_MENU = 0;
	
	private final static int SCREEN_CALC = 1;
	
	private final static int SCREEN_STOPWATCH = 2;

	private final static int SCREEN_DICE = 3;

	private final static int SCREEN_TIMER = 4;

	private final static int SCREEN_COLOR = 6;
	
	private final static int SCREEN_COUNTER = 7;
	
	private final static int SCREEN_TODO = 5;

	private final static int SCREEN_TIMEZONE = 8;

	private final static int SCREEN_CONV = 9;

	private final static int SCREEN_ABOUT = 11;

	// pending actions besides the digits 0-9
	private final static int ACTION_STAR = 10;

	private final static int ACTION_POUND = 11;

	private final static int ACTION_UP = 12;

	private final static int ACTION_DOWN = 13;

	private final static int ACTION_LEFT = 14;

	private final static int ACTION_RIGHT = 15;

	private final static int ACTION_FIRE = 16;

	/**
	 * Pixel width of the calculator display: maxDigits cells.
	 */
	public static int displayWidth;
	
	/**
	 * Most digits shown or typed; a decimal point adds one character but no cell.
	 */
	public static int maxDigits = 8;

	/**
	 * Calculator state as text: operand is the first number, inputBuffer the number being typed,
	 * result the last answer; empty means unset.
	 */
	public static String operand = "", inputBuffer = "", result = "";

	/**
	 * 0 for none, 1 add, 2 subtract, 3 multiply, 4 divide.
	 */
	public static int operator = 0;
	
	private static void clear() {
		operand = inputBuffer = result = "";
		operator = 0;
	}

	/**
	 * Arrows pick an operator (up +, down -, left ×, right ÷), OK evaluates, digits and * build
	 * inputBuffer, and # clears or leaves. An operator key takes result as its left operand when
	 * one exists, so calculations chain.
	 */
	private void handleCalcInput() {
		if (pendingAction == ACTION_POUND) { 
			// # with everything empty leaves; otherwise it only clears, so two presses leave from
			// any state.
			if (operand.equals("") && inputBuffer.equals("") && result.equals("") && operator == 0) {
				changeScreen(SCREEN_MENU);
			} else {
				clear();
			}
		} else if (pendingAction == ACTION_UP) {
			// Add
			operand = (result == "" ? inputBuffer : result);
			inputBuffer = "";
			result = "";
			operator = 1;
			return;
		} else if (pendingAction == ACTION_DOWN) { 
			// Sub
			operand = (result == "" ? inputBuffer : result);
			inputBuffer = "";
			result = "";
			operator = 2;
			return;
		} else if (pendingAction == ACTION_LEFT) { 
			// Mult
			operand = (result == "" ? inputBuffer : result);
			inputBuffer = "";
			result = "";
			operator = 3;
			return;
		} else if (pendingAction == ACTION_RIGHT) { 
			// Div
			operand = (result == "" ? inputBuffer : result);
			inputBuffer = "";
			result = "";
			operator = 4;
			return;
		} else if (pendingAction == ACTION_FIRE) { 
			// Result
			if (operator == 0) { return; }
			// Missing operands default to 0, so "5 + OK" adds 0. When a result exists, the stored
			// inputBuffer is reused, so OK again repeats the last operation on the answer: 2 + 3
			// OK gives 5, and OK again gives 8.
			if (result == "") {
				operand = (operand == "" ? "0" : operand);
				inputBuffer = (inputBuffer == "" ? "0": inputBuffer);
			} else {
				inputBuffer = (inputBuffer == "" ? "0" : inputBuffer);
			}
			Decimal d1 = parseDecimal(result == "" ? operand : result);
			Decimal d2 = parseDecimal(inputBuffer);
			// operand is cleared so the display falls to result, and the next OK uses result as
			// the left side.
			operand = "";

			if (operator == 1) {
				result = d1.add(d2).toString();
			} else if (operator == 2) {
				result = d1.subtract(d2).toString();
			} else if (operator == 3) {
				result = d1.multiply(d2).toString();
			} else if (operator == 4) {
				result = d1.divide(d2).toString();
			}
			// Results are reshaped to fit maxDigits cells; a NaN text blanks the display.
			if (result == "NaN") {
				result = "";
			} else if (result.indexOf("E6") != -1 && result.indexOf("-") != -1) {
				result = result.substring(0, 2) + result.substring(3, result.indexOf("E6"));
				result = TextUtils.padZeros(result, maxDigits);
			} else if (result.indexOf("E7") != -1 && result.indexOf("-") == -1) {
				result = result.substring(0, 1) + result.substring(2, result.indexOf("E7"));
				result = TextUtils.padZeros(result, maxDigits);
			} else if (result.indexOf("E") == -1 && (result.indexOf(".") <= maxDigits)) {
				if ((result.indexOf(".") != -1) && (result.indexOf(".") <= maxDigits) && (result.length() > (maxDigits+1))) {
					result = result.substring(0, maxDigits + 1);
				} else if (((result.indexOf(".") != -1) && (result.length() > (maxDigits + 1))) || (result.indexOf(".") == -1 && result.length() > maxDigits)) {
					result = result.substring(0, maxDigits - 1);
				}				
			} else {
				// Anything else, such as a larger exponent, is shown as the saturated value with
				// the matching sign.
				result = (result.indexOf("-") != -1 ? "-9999999" : "99999999");
			}
		} else {		
			// A digit typed after an answer starts a new number instead of appending to the
			// answer.
			if (pendingAction >= 0 && pendingAction <= 9 && !result.equals("")) {
				inputBuffer = "";
				result = "";
			}
			// Typing stops at maxDigits digits, or at maxDigits+1 characters once a point is
			// present.
			if (inputBuffer.indexOf(".") == -1 && inputBuffer.length() >= maxDigits) {
				return;
			}
			if (inputBuffer.indexOf(".") != -1 && inputBuffer.length() >= (maxDigits + 1)) {
				return;
			}
			// A lone '0' is replaced by the first non-zero digit, so no leading zeros appear.
			if (pendingAction > 0 && pendingAction <= 9 && inputBuffer.equals("0")) {
				inputBuffer = "";
			} 
			if (pendingAction == 1) { 
				inputBuffer += "1";
			} else if (pendingAction == 2) { 
				inputBuffer += "2";
			} else if (pendingAction == 3) { 
				inputBuffer += "3";
			} else if (pendingAction == 4) { 
				inputBuffer += "4";
			} else if (pendingAction == 5) { 
				inputBuffer += "5";
			} else if (pendingAction == 6) { 
				inputBuffer += "6";
			} else if (pendingAction == 7) { 
				inputBuffer += "7";
			} else if (pendingAction == 8) { 
				inputBuffer += "8";
			} else if (pendingAction == 9) { 
				inputBuffer += "9";
			} else if (pendingAction == 0) { 
				if (inputBuffer.equals("0")) { return; }
				inputBuffer += "0";
			} else if (pendingAction == ACTION_STAR) { 
				if (inputBuffer.indexOf(".") != -1) { return; }
				// * inserts the point only once, as '0.' when nothing has been typed.
				if (inputBuffer == "") { inputBuffer = "0."; return; }
				inputBuffer += ".";
			}
		}
	}

	/**
	 * Turns a plain decimal string into a Decimal made of integer digits and a power-of-ten
	 * exponent. The digits with the point removed must fit an int, or Integer.parseInt throws; the
	 * typing limits keep entered numbers at eight digits.
	 */
	private static Decimal parseDecimal(String str) { 
		Decimal decimal;
		if (str.indexOf(".") != -1) {
			// 12345.6789 -> 123456789 with exponent -4
			int i = Integer.parseInt(str.substring(0, str.indexOf(".")) + str.substring(str.indexOf(".") + 1)); 
			// Example: '0.000247' gives the digits 0000247 = 247 and the exponent -(8 - 1 - 1) =
			// -6. A trailing point, as in '0.', gives exponent 0.
			decimal = new Decimal(i, -(str.length() - str.indexOf(".") - 1)); 
		} else {
			int i = Integer.parseInt(str);
			decimal = new Decimal(i, 0L);
		}
		return decimal;
	}

	/**
	 * Shows result, else inputBuffer, else operand, else '0'. The text is padded to the display
	 * width, plus one character when a point is present, because the point takes no cell.
	 */
	private void drawCalculator(Graphics g) {
		String display = "";
		if (result != "") {				
			display = result;
		} else if (inputBuffer != "") {	
			display = inputBuffer;				
		} else if (operand != "") {	
			display = operand;
		}
		if (display == "") { display = "0"; }
		if (display.indexOf(".") != -1) {
			display = TextUtils.padString(display, maxDigits + 1);
		} else {
			display = TextUtils.padString(display, maxDigits);
		}
		displayWidth = maxDigits * digitWidth; 
		clearScreen(g, 0xCCCCCC);
		g.setColor(0);
		g.setFont(normalFont);
		g.drawString("CALCULATOR", centerX, 0, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x9ACC99);
		g.fillRect(centerX - displayWidth / 2 - 2, normalFont.getHeight(), displayWidth + 4, digitHeight + 4);
		g.setColor(0);
		g.drawRect(centerX - displayWidth / 2 - 2, normalFont.getHeight(), displayWidth + 4, digitHeight + 4);
		drawText(g, display, centerX - displayWidth/2, normalFont.getHeight() + 2);
		// The point is not a glyph: drawText() advances 0 for it, so a small square is drawn at
		// the bottom right of the cell before it. With a maxDigits+1 character text, the point's
		// index equals the number of cells to its left, so index 7 puts the square just inside the
		// right edge of cell 6.
		if (display.indexOf(".") != -1) {
			g.setColor(0);
			g.fillRect(centerX - displayWidth/2 +
					(maxDigits - display.length() + 1 + display.indexOf(".")) 
					* digitWidth - digitWidth / 8,  
					normalFont.getHeight() + 2 + digitHeight - digitWidth / 8, 
					digitWidth / 8, 
					digitWidth / 8);
		}
		int calcX = centerX - calcImage.getWidth() / 2;
		int calcY = normalFont.getHeight() + digitHeight + 6;
		g.drawImage(calcImage, calcX, calcY, Graphics.TOP | Graphics.LEFT);
		// Outlines the chosen operator on calc.png, treating the image as a grid of cells one
		// third of its width: + top middle, - bottom middle, × middle left, ÷ middle right.
		g.setColor(0xFF);
		if (operator == 1) {
			g.drawRect(calcX + calcImage.getWidth()/3, calcY, calcImage.getWidth()/3, calcImage.getWidth()/3);
		} else if (operator == 2) {
			g.drawRect(calcX + calcImage.getWidth()/3, calcY + 2 * calcImage.getWidth()/3, calcImage.getWidth()/3, calcImage.getWidth()/3);
		} else if (operator == 3) {
			g.drawRect(calcX, calcY + calcImage.getWidth()/3, calcImage.getWidth()/3, calcImage.getWidth()/3);
		} else if (operator == 4) {
			g.drawRect(calcX + 2 * calcImage.getWidth()/3, calcY + calcImage.getWidth()/3, calcImage.getWidth()/3, calcImage.getWidth()/3);
		}
		
		g.setColor(0);
		g.setFont(smallFont);
		g.drawString("*.", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("#Clr/Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}
	
	/**
	 * Updates the shown time first, then applies the key: OK or 0 toggles running, * resets
	 * everything, and # leaves without stopping. The watch keeps counting while away, because the
	 * time is measured from stopwatchStart when the screen is next handled.
	 */
	private void handleStopwatch() {
		if (stopwatchRunning) {
			stopwatchElapsed = new Date().getTime() - stopwatchStart.getTime() + stopwatchAccum;
		}

		if (pendingAction == ACTION_FIRE || pendingAction == 0) {
			if (stopwatchRunning) {
				stopwatchRunning = false;
				// Banking the elapsed value makes the next start resume from it.
				stopwatchAccum = stopwatchElapsed;
			} else {
				stopwatchRunning = true;
				stopwatchStart = new Date();
			}
		} else if (pendingAction == ACTION_STAR) {
			stopwatchRunning = false;
			stopwatchStart = null;
			stopwatchAccum = 0;
			stopwatchElapsed = 0;
		} else if (pendingAction == ACTION_POUND) {
			changeScreen(SCREEN_MENU);
		} 
	}
	
	/**
	 * A frameCount of 0 starts a roll: each frame below a die's stage limit gives that die a new
	 * random face, so the faces flicker and settle one after another. Entering the screen also
	 * rolls, since changeScreen() zeroes frameCount. Roll and dice-count keys are ignored until
	 * the previous roll has settled (frameCount above 3 × rollFrames).
	 */
	private void handleDice() {
		diceSize = screenWidth / 4;
		pipSize = diceSize / 4;
		if ((pendingAction == ACTION_FIRE || pendingAction == 0) && frameCount > rollFrames * 3) {
			frameCount = 0;
		} else if (pendingAction == ACTION_STAR && frameCount > rollFrames * 3) {
			diceCount++;
			if (diceCount > 3) {
				diceCount = 1;
			} 
		} else if (pendingAction == ACTION_POUND) {
			changeScreen(SCREEN_MENU);
		} 
		if (frameCount < rollFrames) {
			// nextInt() % 6 lies in -5..5; it passes through TextUtils.abs before 1 is added to
			// give the face.
			firstDie = TextUtils.abs(random.nextInt() % 6) + 1;
		}
		if (frameCount < 2 * rollFrames) {
			secondDie = TextUtils.abs(random.nextInt() % 6) + 1;
		}
		if (frameCount < 3 * rollFrames) {
			thirdDie = TextUtils.abs(random.nextInt() % 6) + 1;
		}
	}
	
	/**
	 * Counts timerElapsed like the stopwatch and fires when it reaches timerDuration: the timer
	 * resets, the phone vibrates for 1000 ms, the alarm sound plays and the background turns red.
	 * Keys 1/2/3 add 1 min, 10 s or 1 s and keys 4/5/6 remove them, even while the timer runs.
	 */
	private void handleTimer() {
		
		if (timerRunning) {
			timerElapsed = new Date().getTime() - timerStart.getTime() + timerAccum;
			if (timerDuration - timerElapsed <= 0) {
				resetTimer();
				Display display = Display.getDisplay(midlet);
				display.vibrate(1000);
				Alert alert = new Alert("Alert", "playSound", null, AlertType.ALARM);
				// The Alert is not displayed; only its type's playSound() is used.
				alert.getType().playSound(display);
				timerColor = 0xFF0000;
			}
		}

		if (pendingAction == 1) {
			timerDuration += 60000;
		} else if (pendingAction == 4 && timerDuration > 60000) {
			timerDuration -= 60000;
		} else if (pendingAction == 2) {
			timerDuration += 10000;
		} else if (pendingAction == 5 && timerDuration > 10000) {
			timerDuration -= 10000;
		} else if (pendingAction == 3) {
			timerDuration += 1000;
		} else if (pendingAction == 6 && timerDuration > 1000) {
			timerDuration -= 1000;
		} else {
			if (pendingAction == ACTION_FIRE || pendingAction == 0) {
				// A zero duration cannot be started.
				if (!timerRunning && timerDuration != 0) {
					timerRunning = true;
					timerStart = new Date();
					timerColor = 0xCCCCCC;
				} else if (timerRunning) {
					timerRunning = false;
					timerAccum = timerElapsed;
				}
			} else if (pendingAction == ACTION_STAR) {
				resetTimer();
				timerColor = 0xCCCCCC;
			} else if (pendingAction == ACTION_POUND) {
				resetTimer();
				timerColor = 0xCCCCCC;
				changeScreen(SCREEN_MENU);
			}
		}
		// Durations of an hour or more wrap to 0: 59:30 plus key 1 gives 60:30, which becomes 0
		// and must be set again.
		if (timerDuration < 0 || timerDuration >= 3600000) {
			timerDuration = 0; timerElapsed = 0;
		}
	}
	
	/**
	 * Stops and zeroes the run time but keeps timerDuration, so the same countdown can restart;
	 * callers set timerColor themselves.
	 */
	private static void resetTimer() {
		timerRunning = false;
		timerStart = null;
		timerAccum = 0;			
		timerElapsed = 0;			
	}
	
	private void handleTodo() {
		if (pendingAction == ACTION_UP) {
			if (todoSelected == -1) { 
				return; 
			} else {
				// Zeroing frameCount restarts the delay before the selected long text scrolls.
				frameCount = 0;
				todoSelected--;
				if (todoSelected < 0) { todoSelected = todoItems.length - 1; }
			}
		} else if (pendingAction == ACTION_DOWN) {
			if (todoSelected == -1) { 
				return; 
			} else {
				frameCount = 0;
				todoSelected++;
				// Wrapping down past the end returns to the first row and scrolls back to the top.
				if (todoSelected >= todoItems.length) { todoSelected = 0; todoTop = 0; }
			}
		} else if (pendingAction == ACTION_FIRE) {
			if (todoSelected == -1 || todoSelected >= todoItems.length) { 
				return; 
			} else {
				frameCount = 0;
				todoChecked[todoSelected] = !todoChecked[todoSelected];
			}
		} else if (pendingAction == 1) {
			if (todoForm == null) {
				todoForm = new Form("TO-DO LIST");
				todoForm.append(todoInput);

				todoForm.addCommand(okCommand); 			
				todoForm.addCommand(cancelCommand);
				todoForm.setCommandListener(this); 
			}
			// The form replaces the canvas and commandAction() switches back; hideNotify() drops
			// any pending key meanwhile.
			Display.getDisplay(midlet).setCurrent(todoForm);			
		} else if (pendingAction == ACTION_STAR) {
			if (todoItems.length == 0 || todoSelected == -1) { return; }
			String[] temp = new String[todoItems.length - 1];
			System.arraycopy(todoItems, 0, temp, 0, todoSelected);
			System.arraycopy(todoItems, todoSelected + 1, temp, todoSelected, todoItems.length - todoSelected - 1);
			todoItems = temp;
			boolean[] temp2 = new boolean[todoChecked.length - 1];
			System.arraycopy(todoChecked, 0, temp2, 0, todoSelected);
			System.arraycopy(todoChecked, todoSelected + 1, temp2, todoSelected, todoChecked.length - todoSelected - 1);
			todoChecked = temp2;
			// Deleting the last row moves the selection up; emptying the list leaves -1.
			if (todoSelected > todoItems.length - 1) { todoSelected = todoItems.length - 1; }
		} else if (pendingAction == ACTION_POUND) {
			// The selection returns to the first item before saving.
			if (todoItems.length > 0) { todoSelected = 0; }
			saveState();
			changeScreen(SCREEN_MENU);
		} 
		final int TODO_VISIBLE_ITEMS = (screenHeight - normalFont.getHeight() - (3 * smallFont.getHeight())) / smallFont.getHeight();
		if (todoSelected >= TODO_VISIBLE_ITEMS - todoTop) {
			todoTop = todoSelected - TODO_VISIBLE_ITEMS + 1;
		}
	}
	
	/**
	 * OK appends the field's text, even when empty, as a new unchecked last item and selects it;
	 * Cancel adds nothing. Either way the canvas is shown again.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			String[] temp = new String[todoItems.length + 1];
			System.arraycopy(todoItems, 0, temp, 0, todoItems.length);
			temp[temp.length - 1] = todoInput.getString();
			todoItems = temp;
			boolean[] temp2 = new boolean[todoChecked.length + 1];
			System.arraycopy(todoChecked, 0, temp2, 0, todoChecked.length);
			temp2[temp2.length - 1] = false;
			todoChecked = temp2;
			todoSelected = todoItems.length - 1;
			frameCount = 0;
		}		
		Display.getDisplay(midlet)
		.setCurrent(this);
	}
	

	/**
	 * Digits 1-9 choose a fixed fill color, * toggles blinking and # leaves; both choices remain
	 * on return.
	 */
	private void handleColor() {		
		if (pendingAction == 1) {
			blinkColor = 0xFFFFFF;
		} else if (pendingAction == 2) {
			blinkColor = 0xFF0000;
		} else if (pendingAction == 3) {
			blinkColor = 0x00FF00;
		} else if (pendingAction == 4) {
			blinkColor = 0x0000FF;
		} else if (pendingAction == 5) {
			blinkColor = 0x00FFFF;
		} else if (pendingAction == 6) {
			blinkColor = 0xFF00FF;
		} else if (pendingAction == 7) {
			blinkColor = 0xFFFF00;
		} else if (pendingAction == 8) {
			blinkColor = 0x999999;
		} else if (pendingAction == 9) {
			blinkColor = 0x333333;
		} else if (pendingAction == ACTION_STAR) {
			blinkEnabled =!blinkEnabled;
		} else if (pendingAction == ACTION_POUND) { 
			changeScreen(SCREEN_MENU);
		}
	}
	
	/**
	 * Keys 1-3 raise and 4-6 lower counters one to three, * zeroes all of them, and # saves and
	 * leaves. Out-of-range values are then reset to 0, so decrementing 0 stays at 0 and
	 * incrementing 9999 wraps to 0.
	 */
	private void handleCounter() {		
		if (pendingAction == 1) {
			counters[0]++;
		} else if (pendingAction == 2) {
			counters[1]++;
		} else if (pendingAction == 3) {
			counters[2]++;
		} else if (pendingAction == 4) {
			counters[0]--;
		} else if (pendingAction == 5) {
			counters[1]--;
		} else if (pendingAction == 6) {
			counters[2]--;
		} else if (pendingAction == ACTION_STAR) {
			for (int i = 0; i < counters.length; ++i) {
				counters[i] = 0;
			}
		} else if (pendingAction == ACTION_POUND) { 
			saveState();
			changeScreen(SCREEN_MENU);
		}
		for (int i = 0; i < counters.length; ++i) {
			if (counters[i] < 0) { counters[i] = 0; }
			if (counters[i] > 9999) { counters[i] = 0; }
		}
	}	

	/**
	 * * switches between editing the home zone and the viewed zone. Left moves to the next table
	 * row and right to the previous, wrapping at both ends. # saves, which stores only myZone, and
	 * leaves.
	 */
	private void handleTimezone() {		
		if (pendingAction == ACTION_STAR) {
			showMyZone = !showMyZone;
		} else if (pendingAction == ACTION_LEFT) {
			if (showMyZone) { myZone++; } else { otherZone++; }
		} else if (pendingAction == ACTION_RIGHT) {
			if (showMyZone) { myZone--; } else { otherZone--; }
		} else if (pendingAction == ACTION_POUND) { 
			saveState();
			changeScreen(SCREEN_MENU);
		}
		if (myZone >= timezones.length) { myZone = 0; } 
		if (otherZone >= timezones.length) { otherZone = 0; } 
		if (myZone < 0) { myZone = timezones.length - 1; } 
		if (otherZone < 0) { otherZone = timezones.length - 1; } 
	}

	/**
	 * Typed value, at most strMaxLength characters including the point.
	 */
	public static String strInput = "";
	
	public static int strMaxLength = 8;		
	
	/**
	 * category indexes unitCategories; from and to index unitNames[category]; focus 0, 1 or 2
	 * chooses which of the three the left and right keys change.
	 */
	public static int category = 0;
	
	public static int from = 0;
	
	public static int to = 1;	
	
	public static int focus = 0;		
	
	/**
	 * Up and down move focus, left and right change the focused choice with wrap-around, digits
	 * and * type the value, and # clears the value or leaves when it is already empty.
	 */
	private void handleConverter() {
		if (pendingAction == ACTION_POUND) { 
			if (strInput.equals("")) {
				changeScreen(SCREEN_MENU);
			} else {
				strInput = "";
			}
		} 
		// # also reaches this chain but matches none of its branches.
		if (pendingAction == ACTION_UP) { 
			focus--;
			if (focus < 0) { focus = 2; }
		} else if (pendingAction == ACTION_DOWN) { 
			focus++;
			if (focus > 2) { focus = 0; }
		} else if (pendingAction == ACTION_LEFT) { 
			if (focus == 0) { // category
				// Changing category resets the units to the first two, which every category has.
				from = 0; to = 1;
				category--;
				if (category < 0) { category = unitCategories.length - 1; }
			} else if (focus == 1) { // convert from
				from--;
				if (from < 0) { from = unitNames[category].length - 1; }
			} else if (focus == 2) { // convert to
				to--;
				if (to < 0) { to = unitNames[category].length - 1; }
			}			
		} else if (pendingAction == ACTION_RIGHT) { 
			if (focus == 0) { // category
				from = 0; to = 1;
				category++;
				if (category >= unitCategories.length) { category = 0; }
			} else if (focus == 1) { // convert from
				from++;
				if (from >= unitNames[category].length) { from = 0; }
			} else if (focus == 2) { // convert to
				to++;
				if (to >= unitNames[category].length) { to = 0; }
			}			
		} else if (strInput.length() >= strMaxLength) {
			return;
		} else if (pendingAction == 1) { 
			strInput += "1";
		} else if (pendingAction == 2) { 
			strInput += "2";
		} else if (pendingAction == 3) { 
			strInput += "3";
		} else if (pendingAction == 4) { 
			strInput += "4";
		} else if (pendingAction == 5) { 
			strInput += "5";
		} else if (pendingAction == 6) { 
			strInput += "6";
		} else if (pendingAction == 7) { 
			strInput += "7";
		} else if (pendingAction == 8) { 
			strInput += "8";
		} else if (pendingAction == 9) { 
			strInput += "9";
		} else if (pendingAction == 0) { 
			// 0 is ignored as the first character, so values below 1 start with * (giving '0.').
			if (strInput.equals("")) { return; }
			strInput += "0";
		} else if (pendingAction == ACTION_STAR) { 
			if (strInput.indexOf(".") != -1) { return; }
			if (strInput.equals("")) { 
				strInput = "0.";
			} else {
				strInput = strInput + ".";
			}
		}
	}
	
	
	/**
	 * * or # returns to the menu; every other key feeds the activation sequence.
	 */
	private void handleAboutKey() {
		if (pendingAction == ACTION_STAR || pendingAction == ACTION_POUND) {
			changeScreen(SCREEN_MENU);
		} else if (pendingAction != -1) {
			advanceSecretCode(pendingAction);	
		} 
	}
	
	/**
	 * Draws nothing while menuImage is unset or the canvas is hidden; otherwise it dispatches on
	 * screen as processFrame() does.
	 */
	public final void paint(Graphics g) {
		if (menuImage == null || !isShown()) return;
				
		switch (screen) {
		case SCREEN_MENU:
			drawMenu(g);
			break;
		case SCREEN_CALC:
			drawCalculator(g);
			break;
		case SCREEN_STOPWATCH:
			drawStopwatch(g);
			break;
		case SCREEN_DICE:
			drawDice(g);
			break;
		case SCREEN_TIMER:
			drawTimer(g);
			break;
		case SCREEN_TODO:
			drawTodo(g);
			break;
		case SCREEN_COLOR:
			drawColor(g);
			break;
		case SCREEN_COUNTER:
			drawCounter(g);
			break;
		case SCREEN_TIMEZONE:
			drawTimezone(g);
			break;
		case SCREEN_CONV:
			drawConverter(g);		
			break;
		case SCREEN_ABOUT:
			drawAbout(g);
			break;
		}		
	}
	
	private void drawMenu(Graphics g) {
		clearScreen(g, 0x000000);
		g.drawImage(menuImage, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);			
		if (frameCount < 0) { // a locked tool was chosen in trial mode
			TextUtils.drawOutlinedString(g, "Not Available", centerX, centerY, Graphics.BASELINE | Graphics.HCENTER, 0xCCCCCC, 0xFF, normalFont);
			TextUtils.drawOutlinedString(g, "in Demo", centerX, centerY + normalFont.getHeight(), Graphics.BASELINE | Graphics.HCENTER, 0xCCCCCC, 0xFF, normalFont);
		}
	}
	
	/**
	 * Splits elapsed ms into minutes, seconds and hundredths as mm:ss:cc: 125430 ms gives ms 430,
	 * seconds 5 and minutes 2, shown as 02:05:43. Minutes wrap after 59.
	 */
	private void drawStopwatch(Graphics g) {
		int ms = (int) (stopwatchElapsed % 1000);
		int secs = (int) ((stopwatchElapsed - ms) / 1000) % 60;
		int mins = (int) ((stopwatchElapsed - ms - secs * 1000) / 60000) % 60;
		String watchText = (mins < 10 ? "0" : "") + mins + ":" 
			+ (secs < 10 ? "0" : "") + secs + ":"
			+ (ms/10 < 10 ? "0" : "") + (ms/10);
		// Width of six digits plus two colons, each of which drawText() advances by a third of a
		// cell.
		int textWidth = 6 * digitWidth + 2 * digitWidth / 3;

		clearScreen(g, 0xCCCCCC);
		g.setColor(0);
		g.setFont(normalFont);
		g.drawString("STOPWATCH", centerX, 0, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x9ACC99);
		g.fillRect(centerX - textWidth/2 - 2, centerY - digitHeight / 2 - 2, textWidth + 4, digitHeight + 4);
		g.setColor(0);
		g.drawRect(centerX - textWidth/2 - 2, centerY - digitHeight / 2 - 2, textWidth + 4, digitHeight + 4);
		drawText(g, watchText, centerX - textWidth / 2, centerY - digitHeight / 2);
		
		g.setColor(0);
		g.setFont(smallFont);
		g.drawString("OK:Start/Stop", centerX, screenHeight - 1 * smallFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString("*Reset", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);		
	}

	/**
	 * Lays out one, two or three dice around the center. With three dice the middle one is
	 * centered and the others sit a quarter die away on each side; two dice are separated by a
	 * quarter die.
	 */
	private void drawDice(Graphics g) {
		clearScreen(g, 0xCCCCCC);
		g.setColor(0);
		g.setFont(normalFont);
		g.drawString("DICE", centerX, 0, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0xFFFFFF);
		int diceY = centerY - diceSize / 2;
		if (diceCount == 1) {
			drawDie(g, centerX - diceSize/2, diceY, thirdDie);
			
		} else if (diceCount == 2) {			
			drawDie(g, centerX -  diceSize - diceSize/8, diceY, secondDie);
			drawDie(g, centerX + diceSize/8, diceY, thirdDie);
		} else {
			drawDie(g, centerX - diceSize - diceSize/2 - diceSize/4, diceY, firstDie);
			drawDie(g, centerX - diceSize/2, diceY, secondDie);
			drawDie(g, centerX + diceSize/2 + diceSize/4, diceY, thirdDie);
		}
		
		g.setColor(0);
		g.setFont(smallFont);
		g.drawString("OK:Roll", centerX, screenHeight - 1 * smallFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString("*Num of Dice", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);				
	}
	
	/**
	 * Places pips on a grid at the quarter, half and three-quarter points of the die. Faces 1 and
	 * 4 are red, and the single pip of face 1 is twice the normal diameter.
	 */
	private static void drawDie(Graphics g, int dieX, int dieY, int dieValue) {
		g.setColor(0xFFFFFF);
		g.fillRect(dieX, dieY, diceSize, diceSize);
		g.setColor(0);
		g.drawRect(dieX, dieY, diceSize, diceSize);
		g.setColor(0);
		if (dieValue == 1) {
			g.setColor(0xFF0000);
			g.fillArc(dieX + diceSize / 2 - pipSize, dieY + diceSize/2 - pipSize, pipSize * 2, pipSize * 2, 0, 360);
		} else if (dieValue == 2) {
			g.fillArc(dieX + diceSize / 4  - pipSize/2, dieY + diceSize / 4  - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + 3 * diceSize / 4  - pipSize/2, dieY + 3 * diceSize / 4 - pipSize/2, pipSize, pipSize, 0, 360);
		} else if (dieValue == 3) {
			g.fillArc(dieX + diceSize / 4  - pipSize/2, dieY + diceSize / 4  - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + diceSize / 2  - pipSize/2, dieY + diceSize / 2  - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + 3 * diceSize / 4  - pipSize/2, dieY + 3 * diceSize / 4 - pipSize/2, pipSize, pipSize, 0, 360);			
		} else if (dieValue == 4) {
			g.setColor(0xFF0000);
			g.fillArc(dieX + diceSize / 4  - pipSize/2, dieY + diceSize / 4  - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + 3 * diceSize / 4  - pipSize/2, dieY + 3 * diceSize / 4 - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + diceSize / 4  - pipSize/2, dieY + 3 * diceSize / 4  - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + 3 * diceSize / 4  - pipSize/2, dieY + diceSize / 4 - pipSize/2, pipSize, pipSize, 0, 360);						
		} else if (dieValue == 5) {
			g.fillArc(dieX + diceSize / 4  - pipSize/2, dieY + diceSize / 4  - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + 3 * diceSize / 4  - pipSize/2, dieY + 3 * diceSize / 4 - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + diceSize / 2  - pipSize/2, dieY + diceSize / 2 - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + diceSize / 4  - pipSize/2, dieY + 3 * diceSize / 4  - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + 3 * diceSize / 4  - pipSize/2, dieY + diceSize / 4 - pipSize/2, pipSize, pipSize, 0, 360);						
		} else if (dieValue == 6) {
			g.fillArc(dieX + diceSize / 4  - pipSize/2, dieY + diceSize / 4  - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + 3 * diceSize / 4  - pipSize/2, dieY + 3 * diceSize / 4 - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + diceSize / 4  - pipSize/2, dieY + 3  * diceSize / 4 - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + 3 * diceSize / 4  - pipSize/2, dieY + diceSize / 4 - pipSize/2, pipSize, pipSize, 0, 360);			
			g.fillArc(dieX + diceSize / 4  - pipSize/2, dieY + diceSize / 2  - pipSize/2, pipSize, pipSize, 0, 360);
			g.fillArc(dieX + 3 * diceSize / 4  - pipSize/2, dieY + diceSize / 2  - pipSize/2, pipSize, pipSize, 0, 360);			
		}
	}

	/**
	 * Shows the remaining time, duration - elapsed, as mm:ss:cc.
	 */
	private void drawTimer(Graphics g) {	
		int ms = (int) ((timerDuration - timerElapsed) % 1000);
		int secs = (int) (((timerDuration - timerElapsed)  - ms) / 1000) % 60;
		int mins = (int) (((timerDuration - timerElapsed)  -  ms - secs * 1000) / 60000) % 60;

		// If the duration was lowered below the elapsed time, the remainder is negative until the
		// next frame's expiry check, so the millisecond part is made positive for display.
		if (ms < 0) { ms = -ms; }
		String watchText = (mins < 10 ? "0" : "") + mins + ":" 
		+ (secs < 10 ? "0" : "") + secs + ":"
		+ (ms/10 < 10 ? "0" : "") + (ms/10);
		int textWidth = 6 * digitWidth + 2 * digitWidth / 3;

		clearScreen(g, timerColor);
		g.setColor(0);
		g.setFont(normalFont);
		g.drawString("TIMER", centerX, 0, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x9ACC99);
		g.fillRect(centerX - textWidth/2 - 2, centerY - digitHeight / 2 - 2, textWidth + 4, digitHeight + 4);
		g.setColor(0);
		g.drawRect(centerX - textWidth/2 - 2, centerY - digitHeight / 2 - 2, textWidth + 4, digitHeight + 4);
		drawText(g, watchText, centerX - textWidth / 2, centerY - digitHeight / 2);

		g.setColor(0);
		g.setFont(smallFont);
		g.drawString("1-6:Set Timer", centerX, normalFont.getHeight() + 2, Graphics.TOP | Graphics.HCENTER);
		g.drawString("OK:Start/Stop", centerX, screenHeight - smallFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString("*Reset", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);						
	}

	private void drawTodo(Graphics g) {
		clearScreen(g, 0xCCCCCC);
		g.setColor(0);
		g.setFont(normalFont);
		g.drawString("TO-DO LIST", centerX, 0, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0xFFFFFF);
		g.fillRect(0, normalFont.getHeight(), screenWidth, screenHeight - 2 * smallFont.getHeight() - normalFont.getHeight());

		final int TODO_VISIBLE_ITEMS = (screenHeight - normalFont.getHeight() - (2 * smallFont.getHeight())) / smallFont.getHeight();
		final int CHECK_BOX_WIDTH = smallFont.getHeight();
		final int OFFSET_X = CHECK_BOX_WIDTH + 2;
		int yPos = normalFont.getHeight();
		g.setFont(smallFont);			
		for (int i = todoTop; i < TODO_VISIBLE_ITEMS + todoTop && i < todoItems.length; ++i) {
			// After 20 still frames, the selected text slides 2 px per frame while its remaining
			// width is at least the row width, stopping once its end is in view.
			if (frameCount > 20) {
				int width = smallFont.stringWidth(todoItems[todoSelected]) - todoScrollX;
				if (i == todoSelected && width >= screenWidth - smallFont.getHeight()) {
					todoScrollX = todoScrollX + 2;
				}
			} else {
				todoScrollX = 0;
			} 
			
			g.setColor(0);
			g.drawRect(0, yPos, CHECK_BOX_WIDTH, CHECK_BOX_WIDTH);
			if (todoChecked[i]) { 
				g.drawLine(0, yPos, CHECK_BOX_WIDTH, yPos + CHECK_BOX_WIDTH); 
				g.drawLine(CHECK_BOX_WIDTH, yPos, 0, yPos + CHECK_BOX_WIDTH); 
			}
			// The clip keeps long text inside its row and to the right of the box; the full screen
			// is restored afterward.
			g.setClip(OFFSET_X, yPos, screenWidth, smallFont.getHeight());
			if (i == todoSelected) {
				g.setColor(0);
				g.fillRect(CHECK_BOX_WIDTH, yPos, screenWidth, smallFont.getHeight());
				g.setColor(0xCCCCCC);
				g.drawString(todoItems[i], OFFSET_X - todoScrollX, yPos, Graphics.TOP | Graphics.LEFT);
			} else {
				g.setColor(0);
				g.drawString(todoItems[i], OFFSET_X, yPos, Graphics.TOP | Graphics.LEFT);				
			}
			g.setClip(0, 0, screenWidth, screenHeight);
			yPos += smallFont.getHeight();
		}
		
		g.setColor(0);
		g.setFont(smallFont);
		g.drawString("1:Add new item", centerX, screenHeight - 1 * smallFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString("*Delete", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);		
	}

	/**
	 * With blinking on, the screen alternates every 10 frames (about 0.66 s) between black and the
	 * chosen color, and the hint text takes the opposite color so it stays readable.
	 */
	private void drawColor(Graphics g) {
		if (blinkEnabled && (frameCount / 10) % 2 == 1) {
			clearScreen(g, 0x000000);
			g.setColor(blinkColor);
		} else {
			clearScreen(g, blinkColor);
			g.setColor(0x000000);
		}

		g.setFont(smallFont);
		g.drawString("1-9:Set Color", centerX, 0, Graphics.TOP | Graphics.HCENTER);
		g.drawString("*Blink", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);		
	}

	private void drawCounter(Graphics g) {
		clearScreen(g,  0xCCCCCC);
		g.setColor(0);
		g.setFont(normalFont);
		g.drawString("COUNTER", centerX, 0, Graphics.TOP | Graphics.HCENTER);

		// Three boxes are stacked around the center, spaced by the box height plus 8 px, and each
		// is labeled with its increment key.
		counterWidth = 4 * digitWidth;
		int counterX = centerX - counterWidth / 2 - 2;
		int counterY = centerY - digitHeight / 2 - 2; 
		drawCounterValue(g, counters[0], counterX, counterY - (digitHeight + 4 + 4));
		drawCounterValue(g, counters[1], counterX, counterY);
		drawCounterValue(g, counters[2], counterX, counterY + (digitHeight + 4 + 4));
		
		g.setColor(0);		                 
		g.setFont(smallFont);
		g.drawString("1:", counterX - 2, counterY - (digitHeight + 4 + 4) + digitHeight / 2 + 2 - smallFont.getHeight() / 2, Graphics.RIGHT | Graphics.TOP);
		g.drawString("2:", counterX - 2, counterY  + digitHeight / 2 + 2 - smallFont.getHeight() / 2, Graphics.RIGHT | Graphics.TOP);
		g.drawString("3:", counterX - 2, counterY + (digitHeight + 4 + 4) + digitHeight / 2 + 2 - smallFont.getHeight() / 2, Graphics.RIGHT | Graphics.TOP);
		g.drawString("*Reset", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);		
		
	}
	
	/**
	 * A box four digit cells wide with 2 px padding; the value passes through TextUtils.padInt
	 * with width 4.
	 */
	private void drawCounterValue(Graphics g, int counterValue, int counterX, int counterY) {
		g.setColor(0x9ACC99);
		g.fillRect(counterX, counterY, counterWidth + 4, digitHeight + 4);
		g.setColor(0);
		g.drawRect(counterX, counterY, counterWidth + 4, digitHeight + 4);
		drawText(g, TextUtils.padInt(counterValue, 4), counterX + 2, counterY + 2);
	}
	
	/**
	 * Treats the device clock as local time in myZone, so the viewed time is now minus myZone's
	 * offset plus otherZone's offset. Example: home row 8 (-5, 0) and view row 12 (-3, -30) shift
	 * by +5 h - 3 h 30 min = +1 h 30 min.
	 */
	private void drawTimezone(Graphics g) {
		clearScreen(g,  0xCCCCCC);
		Calendar c = Calendar.getInstance();
		Date d;
		if (showMyZone) {
			d = new Date();
		} else {
			d = new Date(new Date().getTime() 
				- (60 * 60000 * Integer.parseInt(timezones[myZone][2]))
				- (60000 * Integer.parseInt(timezones[myZone][3]))
				+ (60 * 60000 * Integer.parseInt(timezones[otherZone][2]))  
				+ (60000 * Integer.parseInt(timezones[otherZone][3])));
		}
		c.setTime(d);
		// Calendar.HOUR runs 0-11, matching the 12-hour dial.
		int hour = c.get(Calendar.HOUR);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		g.setFont(smallFont);
		g.setColor(0xFF);
		g.drawString((showMyZone ? "< My Timezone: " + timezones[myZone][0] 
				: "< Time in: " + timezones[otherZone][0]) 
				+ " >", centerX, 0, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0);
		g.drawString(showMyZone ? timezones[myZone][1] : timezones[otherZone][1], centerX, smallFont.getHeight() + 2, Graphics.TOP | Graphics.HCENTER);
		int clockHeight = clockImage.getHeight();
		// Moves the origin to the clock center so every hand is drawn from (0,0).
		g.translate(screenWidth / 2, 2 * (2 + smallFont.getHeight()) + clockHeight / 2);
		g.drawImage(clockImage, 0, 0,  Graphics.VCENTER | Graphics.HCENTER);
		// Hand angle is the fraction of a turn × 2π - π/2, which puts 0 at twelve o'clock because
		// y grows downward. The hour hand uses hours plus minutes/60 over 12 so it moves between
		// the marks; it is clockHeight/4 long, while the minute and second hands are 3/8.
		g.drawLine(0, 0, 
				(int) Decimal.cos(new Decimal(hour).add(new Decimal(minute).divide(60L)).divide(12L).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(clockHeight / 4).toLong(),   
				(int) Decimal.sin(new Decimal(hour).add(new Decimal(minute).divide(60L)).divide(12L).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(clockHeight / 4).toLong());		
		g.drawLine(0, 0, 
				(int) Decimal.cos(new Decimal(minute).divide(60L).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(clockHeight * 3 / 8).toLong(),   
				(int) Decimal.sin(new Decimal(minute).divide(60L).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(clockHeight * 3 / 8).toLong());
		g.setColor(0xFF);
		g.drawLine(0, 0, 
				(int) Decimal.cos(new Decimal(second).divide(60L).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(clockHeight * 3 / 8).toLong(),   
				(int) Decimal.sin(new Decimal(second).divide(60L).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(clockHeight * 3 / 8).toLong());										
		// Removes whatever translation is in effect.
		g.translate(-g.getTranslateX(),  -g.getTranslateY());
		g.setColor(0);
		g.drawString(showMyZone ? "*Show" : "*Set", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);				
		g.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);		
	}
	
	/**
	 * Converts on every paint rather than on input: value × factor[to] / factor[from], so 5 feet
	 * to m is 5 × 1 / 3.2808 ≈ 1.524.
	 */
	private void drawConverter(Graphics g) {
		clearScreen(g, 0xCCCCCC);
		g.setColor(0);
		g.setFont(normalFont);
		g.drawString("UNIT CONVERTER", centerX, 0, Graphics.TOP | Graphics.HCENTER);
		// A local variable; the calculator's static result field is untouched.
		String result = "";
		Decimal d = parseDecimal(strInput == "" ? "0" : strInput);	
		Decimal convertedValue = new Decimal(0L);
		if (category != 5) {
			convertedValue = d.multiply(parseDecimal(unitFactors[category][to])).divide(parseDecimal(unitFactors[category][from]));
		} else if (to == from) {
			convertedValue = d;
		} else if (from == 0) {
			// C to F: 100 × 9 / 5 + 32 = 212. The next branch reverses it: (212 - 32) × 5 / 9 =
			// 100.
			convertedValue = d.multiply(9L).divide(5L).add(new Decimal(32L)); 
		} else if (from == 1) {
			convertedValue = d.subtract(new Decimal(32L)).multiply(5L).divide(9L);
		}
		result = convertedValue.toString();
		// A text longer than strMaxLength, or in exponent form, is cut when its point falls within
		// the limit and is shown as dashes otherwise.
		if (result.length() > strMaxLength || result.indexOf("E") != -1) {
			if (result.indexOf(".") > 0 && result.indexOf(".") < strMaxLength && result.indexOf("E") == -1) {
				result = result.substring(0, strMaxLength);
			} else {
				result = "--------";
			}
		}
		g.setColor(0xFFFFFF);
		// Input box as wide as eight '0' characters, ending just left of the center.
		g.fillRect(centerX - normalFont.stringWidth("00000000") - 2, centerY - normalFont.getHeight() - 2, normalFont.stringWidth("00000000") + 2, normalFont.getHeight() + 2);
		g.setColor(0);
		g.drawRect(centerX - normalFont.stringWidth("00000000") - 2, centerY - normalFont.getHeight() - 2, normalFont.stringWidth("00000000") + 2, normalFont.getHeight() + 2);
		if (focus == 0) {
			g.setColor(0xFF);
			g.drawString("< " + unitCategories[category] + " >", centerX, centerY - normalFont.getHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			g.setColor(0);
			g.drawString(unitCategories[category], centerX, centerY - normalFont.getHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);			
		}
		g.setColor(0);
		g.drawString(strInput == "" ? "0" : strInput, centerX, centerY, Graphics.BOTTOM | Graphics.RIGHT);
		if (focus == 1) {
			g.setColor(0xFF);
			g.drawString("< " + unitNames[category][from] + " >", centerX + 2, centerY, Graphics.BOTTOM | Graphics.LEFT);			
		} else {
			g.setColor(0);
			g.drawString(unitNames[category][from], centerX + 2, centerY, Graphics.BOTTOM | Graphics.LEFT);						
		}
		
		g.setColor(0);
		g.drawString(result, centerX, centerY + normalFont.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		if (focus == 2) {
			g.setColor(0xFF);
			g.drawString("< " + unitNames[category][to] + " >", centerX + 2, centerY + normalFont.getHeight(), Graphics.BOTTOM | Graphics.LEFT);						
		} else {
			g.setColor(0);
			g.drawString(unitNames[category][to], centerX + 2, centerY + normalFont.getHeight(), Graphics.BOTTOM | Graphics.LEFT);			
		}
		
		g.setFont(smallFont);
		g.setColor(0);
		g.drawString("*.", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("#Clr/Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);				
	}
	
	private void drawAbout(Graphics g) {
		clearScreen(g, 0xCCCCCC);

		g.setFont(smallFont);
		g.setColor(0x000000);
		int rowHeight = smallFont.getHeight();
		
		g.setColor(0x000000);
		g.setFont(smallFont);
		g.drawString("mToolbox v" + midlet.getAppProperty("MIDlet-Version"), 
					centerX, 0, Graphics.TOP | Graphics.HCENTER);
		String[] lines;
		if (trialMode) {
			int serialLetter = (int) 'A' + activationSeed % 26;
			lines = Branding.promoLines;			
			// This writes into the Branding.promoLines array itself, because lines refers to that
			// array and is not a copy.
			lines[0] = new String(new char[] {'S', 'e', 'r', 'i', 'a', 'l', '#', ' ', (char) serialLetter}) + activationSeed;
		} else {
			lines = Branding.copyrightLines;
		}
		lines = TextUtils.wrapText(lines, screenWidth - 4, smallFont, "", " ", " ");
		for(int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], centerX, (i + 1) * rowHeight, Graphics.TOP | Graphics.HCENTER);
		}
	}	
	
	/**
	 * Fills the whole screen with one color; every draw method starts with it.
	 */
	private static void clearScreen (Graphics g, int color){
        g.setColor(color);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

	/**
	 * Draws glyph by glyph, advancing a full cell for most characters, a third of a cell for ':'
	 * and nothing for '.'; drawCalculator() draws the point separately.
	 */
	private void drawText(Graphics g, String text, int x, int y){
		for(int i = 0; i < text.length(); ++i) {		
			drawChar(g, text.charAt(i), x, y);
			if (text.charAt(i) == ':') {
				x += digitWidth / 3;
			} else if (text.charAt(i) == '.') {
				x += 0;
			} else {
				x += digitWidth;
			}
		}
	}

	/**
	 * Picks a strip and a cell index, then draws the whole strip shifted left by i cells through a
	 * one-cell clip so only the wanted glyph shows. Digits use ch - 48, so '7' selects cell 7. A
	 * '.' gives -2, which places the strip two cells right of the clip, so nothing appears.
	 */
	private static void drawChar(Graphics g, char ch, int x, int y){
		int i = 0;
		Image image = digitsImage;
		if (ch == ' ') { 
			image = symbolsImage; 
		} else if (ch == '-') {
			image = symbolsImage; 
			i = 1;
		} else if (ch == ':') { 
			image = symbolsImage;
			i = 2;
		} else {
			i = ch - 48;
		}
		g.setClip(x, y, digitWidth, digitHeight);
		g.drawImage(image, x - i * digitWidth, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, screenWidth, screenHeight);
	}	

	/**
	 * Shared generator seeded with the start time; the dice use it, and so does the new activation
	 * seed.
	 */
	public static Random random = new Random(System.currentTimeMillis());

	/** Reads the activation seed; a stored 0 means the application is registered. */
	private static boolean checkTrialStatus() {
		// A readable record means trial mode unless it holds 0. If the store is missing or
		// unreadable, a new seed from Math.abs(random.nextInt()) replaces it and trial mode
		// applies.
		try {
		    RecordStore rs = RecordStore.openRecordStore("cd", false);
		    DataInputStream in = new DataInputStream(
		    		new ByteArrayInputStream(rs.getRecord(1)));
		    activationSeed = in.readInt();
			if (activationSeed == 0) {
				return false;
		    }
			rs.closeRecordStore();
		    return true;
		} catch (Exception ex) {
			activationSeed = Math.abs(random.nextInt());
			
			try {
				RecordStore.deleteRecordStore("cd");
			} catch (Exception ex2) {
				ex.printStackTrace();
			}
			try {
			    RecordStore rs = RecordStore.openRecordStore("cd", true);
			    ByteArrayOutputStream out1 = new ByteArrayOutputStream();
			    DataOutputStream out2 = new DataOutputStream(out1);
			    out2.writeInt(activationSeed);
			    byte[] b = out1.toByteArray();
			    rs.addRecord(b, 0, b.length);
			    rs.closeRecordStore();
			} catch (Exception ex2) {
				ex.printStackTrace();
			}			
			return true;
		}
	} 
	
	/**
	 * Progress through the six-key activation sequence entered on the about screen.
	 */
	public int secretStep = 0;

	/**
	 * Each step expects the key equal to activationSeed modulo that step's divisor; a matching key
	 * advances and any other key resets to step 0. The sixth match enables full mode and stores 0
	 * in the cd store, which checkTrialStatus() reads as registered on later starts.
	 */
	private void advanceSecretCode(int key) {
		if (secretStep == 0 && key == activationSeed % 8) {
			secretStep++;
		} else if (secretStep == 1 && key == activationSeed % 3) {
			secretStep++;
		} else if (secretStep == 2 && key == activationSeed % 5) {
			secretStep++;
		} else if (secretStep == 3 && key == activationSeed % 10) {
			secretStep++;
		} else if (secretStep == 4 && key == activationSeed % 2) {
			secretStep++;
		} else if (secretStep == 5 && key == activationSeed % 7) {
			trialMode = false;
			try {
				RecordStore.deleteRecordStore("cd");
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
			try {
			    RecordStore rs = RecordStore.openRecordStore("cd", true);				
			    ByteArrayOutputStream out1 = new ByteArrayOutputStream();
			    DataOutputStream out2 = new DataOutputStream(out1);
			    out2.writeInt(0);
			    byte[] b = out1.toByteArray();
			    rs.addRecord(b, 0, b.length);
			    rs.closeRecordStore();
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		} else {
			secretStep = 0;
		}
	}

	/**
	 * Marks the input as consumed; -1 matches no handler branch.
	 */
	public static void clearPendingAction() {
		pendingAction = -1;
	}

}

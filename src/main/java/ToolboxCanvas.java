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

import unnamed.Decimal;
import unnamed.MobileTools;
import unnamed.TextUtils;

public final class ToolboxCanvas extends Canvas implements Runnable, CommandListener
{
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;

	public static int sizeClass; // The generic screen-size class of the device (0=small, 1=medium, 2=large).

	public static long lastFrameTime = 0;
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static MobileTools midlet; // The reference to the MobileTools midlet.
	public static boolean running = true; // Indicates if the main loop is running.
	public static int frameCounter = 0; // Counts the number of animation frames since a screen was activated.
	public static int screen = 0; // The current screen: 0=Main Menu, 1=Calculator, 2=Stopwatch, 3=Dice, 4=Timer, 5=To-Do List, 6=Color, 7=Counter, 8=World Clock, 9=Unit Conversion, 11=About.
	public static int pendingKey = -1; // The last unprocessed key that was pressed.

	public static Image menuImage; // The main menu image.
	public static Image clockImage; // The analog clock image.
	public static Image calcImage; // The calculator operator keys image.

	public static Image digitsImage; // A special image for use with the drawText function.
	public static Image symbolsImage; // A special image for use with the drawText function.
	public static int digitWidth; // The width of characters and symbols.
	public static int digitHeight; // The height of characters and symbols.

	public static int precision = 8; // The maximum number of digits that can be displayed (except for a decimal point).
	public static int calcDisplayWidth; // The width of the calculator display.

	public static String inputBuffer = ""; // The current number input.
	public static String operand = ""; // The hold number used for the pending mathematical operation.
	public static String result = ""; // The result of the mathematical operation.
	public static int pendingOp = 0; // The mathematical operation that will be used on the next equals key: 0=None, 1=Addition, 2=Subtraction, 3=Multiplication, 4=Division.

	public static Date stopwatchStart; // The time stamp the stopwatch last started.
	public static long stopwatchElapsed = 0; // The current stopwatch time, updated every frame while the stopwatch is running.
	public static long stopwatchAccum = 0; // Used to keep valid the stopwatch time while it is started and stopped.
	public static boolean stopwatchRunning = false; // Indicates if the stopwatch is running.

	public static int diceSize; // The width and height of the dice.
	public static int diceDotSize; // The size of the die dots.
	public static int diceMode = 2; // The number of dice to show: 1 to 3.
	public static int die1 = 1; // The value shown on the left die when three dice are shown.
	public static int die2 = 1; // The value shown on the second die.
	public static int die3 = 1; // The value shown on the last die (also the single die shown in the center when only 1 die is used).
	public static int rollInterval = 10; // The number of animation frames by which each die keeps rolling longer than the previous one.
	public static Random random = new Random(System.currentTimeMillis()); // A pseudo-random number generator seeded by the system's current time.

	public static Date timerStart; // The time stamp the timer last started.
	public static long timerElapsed = 0; // The current timer ticks, updated every frame while the timer is running.
	public static long timerAccum = 0; // Used to keep valid the timer ticks while it is started and stopped.
	public static long timerMillis = 60000; // The number of milliseconds to count down. Initialized to 60 seconds.
	public static boolean timerRunning = false; // Indicates if the timer is running.
	public static int timerColor = 0xCCCCCC; // The current timer's color.

	public static String[] todoItems = {"Press OK to check/uncheck item"}; // The text of each to-do list item.
	public static boolean[] todoDone = new boolean[1]; // Whether or not each to-do list item is checked.
	public static int todoSelected = 0; // The selected item in the to-do list.
	public static int todoScrollX = 0; // The horizontal scrolling of the selected row in the to-do list.
	public static int todoTopIndex = 0; // The list index of the top row, which represents the scrolling of the to-do list.
	public static Form todoForm; // The Form to add new to-do items.
	public static TextField todoInput = new TextField("80 characters max", "", 80, TextField.ANY); // The text to be added to the to-do list.
	public static Command okCommand = new Command("OK", Command.OK, 1); // The OK command used to close a Form.
	public static Command cancelCommand = new Command("Cancel", Command.CANCEL, 1); // The Cancel command used to close a Form.

	public static int blinkColor = 0xFFFFFF; // The color to flash.
	public static boolean blinkOn = false; // Indicates if the blink color is currently flashing.

	public static int[] counters = new int[3]; // The value of each counter on the counter screen.
	public static int counterWidth; // Determines the width of each counter display.

	public static String[][] timezones = {{"GMT-12","Eniwetok,Kwajalein","-12","0"},{"GMT-11","Midway Island,Samoa","-11","0"},{"GMT-10","Hawaii","-10","0"},{"GMT-9","Alaska","-9","0"},{"GMT-8","Pacific Time (US)","-8","0"},{"GMT-7","Mountain Time (US)","-7","0"},{"GMT-6","Central Time (US)","-6","0"},{"GMT-6","Mexico City","-6","0"},{"GMT-5","Eastern Time (US)","-5","0"},{"GMT-5","Bogota,Lima","-5","0"},{"GMT-4","Atlantic (Canada)","-4","0"},{"GMT-4","Caracas,La Puz","-4","0"},{"GMT-3:30","New Foundland","-3","-30"},{"GMT-3","Brasilia,Buenos Aires","-3","0"},{"GMT-2","Mid Atlantic","-2","0"},{"GMT-1","Azores,Cape Verde Is.","-1","0"},{"GMT","London,Casablanca","0","0"},{"GMT+1","Berlin,Stockholm","1","0"},{"GMT+1","Vienna,Paris,Rome","1","0"},{"GMT+2","Athens,Istanbul","2","0"},{"GMT+2","Eastern Europe","2","0"},{"GMT+3","Baghdad,Moscow","3","0"},{"GMT+3:30","Tehran","3","30"},{"GMT+4","Abu Dhabi,Tbilisi","4","0"},{"GMT+4:30","Kabul","4","30"},{"GMT+5","Islamabad,Karachi","5","0"},{"GMT+5:30","Calcutta,New Delhi","5","30"},{"GMT+6","Almaty,Dhaka","6","0"},{"GMT+7","Bangkok,Jakarta","7","0"},{"GMT+8","Beijing,Hong Kong","8","0"},{"GMT+9","Tokyo,Seoul","9","0"},{"GMT+9:30","Adelaide","9","30"},{"GMT+10","Sydney,Guam","10","0"},{"GMT+11","Solomon Is.","11","0"},{"GMT+12","Fiji,Auckland","12","0"}}; // This array lists all the common time zones. [Abbreviation,City,Hour Difference (negative=Subtract),Minute Difference (negative=Subtract)]
	public static int myZoneIndex = 8; // The index of the time zone we are in.
	public static int targetZoneIndex = 8; // The index of the time zone we are viewing.
	public static boolean useMyZone = false; // Indicates whether or not we should be display our time zone or the target time zone.

	public static String[] unitCategories = {"Length","Volume","Weight","Area","Speed","Temperature","Pressure"}; // The name of the category to convert.
	public static String[][] unitNames = {{"m","feet","yards","cm","km","inches"},{"L","gal","fl oz","cups","pints","mL"},{"kg","lbs","oz","tonnes","g"},{"sq meter","sq feet","acres","hectares"},{"km/h","mph","knots","m/s"},{"C","F"},{"kPa","psi","bars"}}; // The units available in each category to convert.
	public static String[][] unitFactors = {{"1","3.2808","1.0936","100","0.001","39.3696"},{"1","0.26417","33.81376","4.22672","2.11336","1000"},{"1","2.2046","35.2736","0.001","1000"},{"1","10.75932","0.000247","0.0001"},{"1","0.621372","0.539957","0.277778"},{"1","1"},{"1","0.145038","0.01"}}; // The factors to use in the mathematical formulas for converting the units.
	public static String unitInput = ""; // The value that will be converted.
	public static int unitMaxLength = 8; // The maxiumum length (number of digits) of the converted value.
	public static int unitCategory = 0; // The current conversion category selected.
	public static int fromUnit = 0; // The index to get the unit to convert from in the unitNames array.
	public static int toUnit = 1; // The index to get the unit to convert to  in the unitNames array.
	public static int unitFocus = 0; // The item on the unit conversion screen currently selected (0=Category, 1=From Units, 2=To Units).

	// Constructs the Canvas using a reference to the MIDlet that started this application.
	public ToolboxCanvas (MobileTools parent)
	{
		midlet = parent;
	}

	// Called when this Canvas is shown.
	public final void showNotify ()
	{
	}

	// Called when this Canvas is hidden by a notification window.
	public final void hideNotify ()
	{
		resetKey(); // Ensure that the key buffer doesn't build up from key-presses while the program is gone.
	}

	public final void run ()
	{
		// Get the system's screen width and height.
		screenWidth = getWidth();
		screenHeight = getHeight();

		// The platform property is read twice; it is checked for null first so startsWith is never
		// called on null.
		if(System.getProperty("microedition.platform") != null && System.getProperty("microedition.platform").startsWith("Nokia"))
		{
			if(screenWidth == 176)
				screenHeight = 208; // Use a height of 208 on Nokia devices with a width of 176.
		}

		centerX = screenWidth / 2; // Get the horizontal center of the screen using the retrieved screen width value.
		centerY = screenHeight / 2; // Get the vertical center of the screen using the retrieved screen height value.

		/*
		 * 0 = 128x128 -> 176x176
		 * 1 = 176x176 -> 240x240
		 * 2 = 240x240 and larger
		 */
		sizeClass = 0;

		// The checks run in rising order, so a 240x320 screen passes both and ends with class 2. A
		// 176x144 screen stays at class 0 because both sides must reach the bound.
		if(screenWidth >= 176 && screenHeight >= 176)
			sizeClass = 1;

		if(screenWidth >= 240 && screenHeight >= 240)
			sizeClass = 2;

		// Images must load before the loop starts, because the paint method draws nothing while
		// menuImage is null.
		loadImages(); // Load the images from local storage.

		loadRecords(); // Load the list of to-do items and counter values from the local storage.

		// Wrapping uses screenWidth - 4, so the About lines are wrapped once to the width found
		// above and never again.
		LicenseMessages.copyrightNotice = TextUtils.wrapText(LicenseMessages.copyrightNotice,screenWidth-4,smallFont,""," "," "); // Wrap the lines of the About Message to the width of the screen.

		setScreen(0);

		// As long as the indicator is true, keep running.
		while(running)
		{
			long delta;

			// Sleep if the loop runs too fast (to approx. 15 frames per second).
			if((delta = System.currentTimeMillis() - lastFrameTime) < 1000 / 15)
			{
				try { Thread.sleep(1000 / 15 - delta); } catch (InterruptedException e) { }
			}
			else
			{
				// Give the JVM a chance to run the executable's internal threads (such as the garbage collector).
				Thread.yield();
			}

			// The time stamp is taken after sleeping, so the next delta measures the update and
			// paint work plus any wait outside the sleep.
			lastFrameTime = System.currentTimeMillis();
			updateScreen(); // Update the state of the current screen.
			repaint(); // Draw the screen (calls the paint method).
			serviceRepaints(); // Force the screen to be redrawn.
		}

		midlet.exitApp(); // Exit the MIDlet.
	}

	// Loads the images to use by the program.
	private static void loadImages ()
	{
		try
		{
			// The folder follows sizeClass: class 2 uses "/240", class 1 "/176", class 0 "/128".
			// calcImage is the only image taken from the root for every size.
			String dir = (sizeClass == 2) ? "/240" : ((sizeClass == 1) ? "/176" : "/128");

			menuImage = Image.createImage(dir + "/menu.png"); // Get the program's main menu.
			clockImage = Image.createImage(dir + "/clock.png"); // Get the analog clock image.
			calcImage = Image.createImage("/calc.png"); // Get the calculator's operator key image.
			digitsImage = Image.createImage(dir + "/digits.png"); // Get the image of the digits.
			symbolsImage = Image.createImage(dir + "/digits2.png"); // Get the image of the special symbols.
			// digits.png holds the ten digits side by side, so one cell is a tenth of the width.
			// For example, a 150-pixel-wide strip gives digitWidth 15.
			digitWidth = digitsImage.getWidth() / 10; // Get the width of a digit (divided by 10).
			digitHeight = digitsImage.getHeight(); // Get the height of all the digits.
		}
		catch(IOException e)
		{
			// On failure, any image not yet assigned stays null and digitWidth keeps its last
			// value. The loop still runs, but paint skips drawing while menuImage is null.
			e.printStackTrace();
		}
	}

	// Initializes a screen and its resources.
	private void setScreen (int id)
	{
		// Asks for garbage collection on each screen change, between screens, rather than during
		// frame updates.
		System.gc(); // Use the garbage collector to clear out unused resources.

		screen = id; // Set the screen to the specified ID.

		// Clears the key that caused the switch, so the new screen does not act on it in its first
		// frame.
		resetKey(); // Clear the buffer to ensure that the user doesn't automatically make a selection with the last key pressed.

		// Screens that animate (dice roll, to-do scrolling, color blink) measure time from this
		// zero.
		frameCounter = 0; // Reset the frame counter.
	}

	// Loads the list of to-do items and counter values from the local storage.
	private static void loadRecords ()
	{
		try
		{
			// With createIfNecessary false, a first start with no store throws here. The catch
			// then leaves the field defaults: one hint item, zero counters and zone 8.
			RecordStore file = RecordStore.openRecordStore("mt", false);

			// Everything is kept in record 1: an int item count, then a UTF string and a done flag
			// per item, then three counter ints, then the zone index. saveRecords writes the same
			// order.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(file.getRecord(1));
			DataInputStream in = new DataInputStream(byteIn);

			// Populate the to-do list:
			todoItems = new String[in.readInt()];
			todoDone = new boolean[todoItems.length];

			for(int i=0; i<todoItems.length; i++)
			{
				todoItems[i] = in.readUTF();
				todoDone[i] = in.readBoolean();
			}

			// No item can be selected in an empty list.
			if(todoItems.length == 0)
				todoSelected = -1;

			// Populate the counter list:
			for(int i=0; i<counters.length; i++)
			{
				counters[i] = in.readInt();
			}

			// Retrieve my current time zone:
			myZoneIndex = in.readInt();

			file.closeRecordStore();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	// Saves the list of to-do items and counter values to the local storage.
	private static void saveRecords ()
	{
		try
		{
			// Clear out the previous saved data.
			RecordStore.deleteRecordStore("mt");
		}
		catch(Exception e)
		{
			// The first save finds no store to delete, so this exception is expected and the write
			// below still runs.
			e.printStackTrace();
		}

		try
		{
			RecordStore file = RecordStore.openRecordStore("mt", true);

			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(byteOut);

			// Store the list of to-do items:
			out.writeInt(todoItems.length);

			for(int i=0; i<todoItems.length; i++)
			{
				out.writeUTF(todoItems[i]);
				out.writeBoolean(todoDone[i]);
			}

			// Store the counter values:
			for(int i=0; i<counters.length; i++)
			{
				out.writeInt(counters[i]);
			}

			// Store my current time zone:
			out.writeInt(myZoneIndex);

			byte[] data = byteOut.toByteArray();

			// addRecord is called once into the new store, so the data always goes into a single
			// record.
			file.addRecord(data, 0, data.length);

			file.closeRecordStore();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	// Updates the screen's state every cycle (called from the run method).
	private void updateScreen ()
	{
		int key = pendingKey; // The key that this frame handles.

		// Counted before the handlers run, so a screen's first update after setScreen sees
		// frameCounter 1.
		frameCounter++; // Increment the frame counter

		// Depending on the current screen, perform an update.
		switch(screen)
		{
			case 0: { handleMenu(); break; }
			case 1: { handleCalculator(); break; }
			case 2: { handleStopwatch(); break; }
			case 3: { handleDice(); break; }
			case 4: { handleTimer(); break; }
			case 5: { handleTodo(); break; }
			case 6: { handleColor(); break; }
			case 7: { handleCounter(); break; }
			case 8: { handleTimezone(); break; }
			case 9: { handleUnit(); break; }
			case 11: { handleAbout(); break; }
		}

		// Clearing after the handler makes each key act in exactly one frame. Handlers that return
		// early still reach this line, because the return is only from the handler. A key pressed
		// while the handler ran is kept for the next frame.
		if(pendingKey == key)
			resetKey(); // Clear the key buffer so each key press is handled only once.
	}

	// Handles the main menu screen.
	private void handleMenu ()
	{
		if(pendingKey == 1) // If the user wants to start the calculator...
		{
			setScreen(1);
		}
		else if(pendingKey == 2) // If the user wants to start the stopwatch...
		{
			setScreen(2);
		}
		else if(pendingKey == 11) // If the user wants to exit the program...
		{
			running = false;
		}
		else if(pendingKey == 10) // If the user wants to view the version number...
		{
			setScreen(11);
		}
		else if(pendingKey == 3) // If the user wants to roll the dice...
		{
			setScreen(3);
		}
		else if(pendingKey == 4) // If the user wants to start the timer...
		{
			setScreen(4);
		}
		else if(pendingKey == 5) // If the user wants to start working on the to-do list...
		{
			setScreen(5);
		}
		else if(pendingKey == 6) // If the user wants to change the screen color...
		{
			setScreen(6);
		}
		else if(pendingKey == 7) // If the user wants use the counter...
		{
			setScreen(7);
		}
		else if(pendingKey == 8) // If the user wants to view the world clock...
		{
			setScreen(8);
		}
		else if(pendingKey == 9) // If the user wants to convert units...
		{
			setScreen(9);
		}
	}

	// Handles the calculator screen.
	private void handleCalculator ()
	{
		// The pound key first clears any value in the calculator; it leaves to the menu only when
		// everything is already empty.
		if(pendingKey == 11) // Clear key.
		{
			if(inputBuffer.equals("") && operand.equals("") && result.equals("") && pendingOp == 0) // If a number or operation is not selected...
			{
				setScreen(0); // Quit the calculator and return to the main menu.
			}
			else
			{
				clearCalculator(); // Clears the values of the calculator.
			}
		}
		else if(pendingKey == 12) // Addition key.
		{
			// A new operator takes the last result as its left operand when there is one, so 2 + 3
			// = then * 4 = gives 20.
			operand = (result == "") ? inputBuffer : result;
			inputBuffer = "";
			result = "";
			pendingOp = 1; // Will add upon next press of equals key.
		}
		else if(pendingKey == 13) // Subtract key.
		{
			operand = (result == "") ? inputBuffer : result;
			inputBuffer = "";
			result = "";
			pendingOp = 2; // Will subtract upon next press of equals key.
		}
		else if(pendingKey == 14) // Multiply key.
		{
			operand = (result == "") ? inputBuffer : result;
			inputBuffer = "";
			result = "";
			pendingOp = 3; // Will multiply upon next press of equals key.
		}
		else if(pendingKey == 15) // Divide key.
		{
			operand = (result == "") ? inputBuffer : result;
			inputBuffer = "";
			result = "";
			pendingOp = 4; // Will divide upon next press of equals key.
		}
		else if(pendingKey == 16) // Equals key.
		{
			if(pendingOp != 0) // If there is an operation pending...
			{
				Decimal value1;
				Decimal value2;

				// Empty values are treated as zero.
				if(result == "")
				{
					if(operand == "")
						operand = "0";

					if(inputBuffer == "")
						inputBuffer = "0";

					value1 = parseNumber(operand);
				}
				else
				{
					if(inputBuffer == "")
						inputBuffer = "0";

					value1 = parseNumber(result);
				}

				// The right operand is always the current input, after it was set to "0" if empty
				// above.
				value2 = parseNumber(inputBuffer);

				// The operand is cleared, but pendingOp is kept, so pressing = again applies the
				// same operation to the result with the same input.
				operand = "";

				if(pendingOp == 1) // Addition.
				{
					result = value1.add(value2).toString();
				}
				else if(pendingOp == 2) // Subtraction.
				{
					result = value1.subtract(value2).toString();
				}
				else if(pendingOp == 3) // Multiplication.
				{
					result = value1.multiply(value2).toString();
				}
				else if(pendingOp == 4) // Division.
				{
					result = value1.divide(value2).toString();
				}

				// Formats the Decimal text to fit the precision-digit display. Scientific forms
				// with E6 (negative) or E7 (positive) are turned back into plain digits. Any other
				// E, or an integer part longer than precision, shows the largest value with the
				// sign kept.
				if(result == "NaN") // Result is not a number.
					result = "";
				else if(result.indexOf("E6") != -1 && result.indexOf("-") != -1) // If result has to be negative scientific notation.
					result = TextUtils.padZeros(result.substring(0,2) + result.substring(3,result.indexOf("E6")), precision);
				else if(result.indexOf("E7") != -1 && result.indexOf("-") == -1) // If result has to be positive scientific notation.
					result = TextUtils.padZeros(result.substring(0,1) + result.substring(2,result.indexOf("E7")), precision);
				else if(result.indexOf("E") != -1 || result.indexOf(".") > precision) // If the result is too large to be displayed.
					result = (result.indexOf("-") != -1) ? "-9999999" : "99999999"; // Display the largest value.
				else if(result.indexOf(".") != -1 && result.indexOf(".") <= precision && result.length() > precision+1) // The result has a decimal point.
					result = result.substring(0, precision+1); // Trim the end digits.
				else if((result.indexOf(".") != -1 && result.length() > precision+1) || (result.indexOf(".") == -1 && result.length() > precision)) // The result doesn't have a decimal point and is longer than the precision.
					result = result.substring(0, precision-1); // Trim the end digits.
			}
		}
		else
		{
			// Clear the buffer for the next operation.
			if(pendingKey >= 0 && pendingKey <= 9 && !result.equals(""))
			{
				result = "";
				inputBuffer = "";
			}

			// Input is accepted until precision digits (8) are present. A buffer holding a point
			// may be one character longer, so "1234567.1" is the longest input.
			if((inputBuffer.indexOf(".") != -1 || inputBuffer.length() < precision) && // If the number of digits is less than the precision.
							(inputBuffer.indexOf(".") == -1 || inputBuffer.length() < precision + 1)) // If the input buffer's length is less than the precision length including a decimal point.
			{
				// Make sure its not setting a digit from the left side while the number is still zero.
				if(pendingKey > 0 && pendingKey <= 9 && inputBuffer.equals("0"))
					inputBuffer = "";

				if(pendingKey == 1) // Digit 1.
				{
					inputBuffer += "1";
				}
				else if(pendingKey == 2) // Digit 2.
				{
					inputBuffer += "2";
				}
				else if(pendingKey == 3) // Digit 3.
				{
					inputBuffer += "3";
				}
				else if(pendingKey == 4) // Digit 4.
				{
					inputBuffer += "4";
				}
				else if(pendingKey == 5) // Digit 5.
				{
					inputBuffer += "5";
				}
				else if(pendingKey == 6) // Digit 6.
				{
					inputBuffer += "6";
				}
				else if(pendingKey == 7) // Digit 7.
				{
					inputBuffer += "7";
				}
				else if(pendingKey == 8) // Digit 8.
				{
					inputBuffer += "8";
				}
				else if(pendingKey == 9) // Digit 9.
				{
					inputBuffer += "9";
				}
				else if(pendingKey == 0) // Digit 0.
				{
					// Make sure its not setting a digit from the left side while the number is still zero.
					if(inputBuffer.equals("0"))
						return;

					inputBuffer += "0";
				}
				else if(pendingKey == 10 && inputBuffer.indexOf(".") == -1) // If the user presses the decimal point key and a decimal point has not been entered.
				{
					// If there is no number, add in zero followed by a decimal point.
					if(inputBuffer == "")
						inputBuffer = "0.";
					else
						inputBuffer += ".";
				}
			}
		}
	}

	// Clears the values of the calculator.
	private static void clearCalculator ()
	{
		inputBuffer = "";
		operand = "";
		result = "";
		pendingOp = 0;
	}

	// Parses a string of digits into a standard decimal form.
	private static Decimal parseNumber (String value)
	{
		Decimal number;

		if(value.indexOf(".") != -1) // If there is a decimal point.
		{
			int manValue;

			manValue = Integer.parseInt(value.substring(0, value.indexOf(".")) + value.substring(value.indexOf(".") + 1));

			// The exponent is minus the count of digits after the point. A trailing point, as in
			// "5.", gives exponent 0.
			number = new Decimal(manValue, -(value.length() - value.indexOf(".") - 1));
		}
		else
		{
			int manValue;

			manValue = Integer.parseInt(value);

			number = new Decimal(manValue, 0);
		}

		return number;
	}

	// Updates the stopwatch.
	private void handleStopwatch ()
	{
		if(stopwatchRunning)
		{
			// Elapsed time is the current run plus all earlier runs, so stopping and starting does
			// not lose time.
			stopwatchElapsed = ((new Date()).getTime() - stopwatchStart.getTime()) + stopwatchAccum;
		}

		// Both the fire key and the 0 key start and stop the stopwatch.
		if(pendingKey == 16 || pendingKey == 0)
		{
			if(stopwatchRunning)
			{
				stopwatchRunning = false;
				// When stopping, the time so far is stored in stopwatchAccum, and the next start
				// measures from a new stopwatchStart.
				stopwatchAccum = stopwatchElapsed;
			}
			else
			{
				stopwatchRunning = true;
				stopwatchStart = new Date();
			}
		}
		else if(pendingKey == 10) // If the user presses the reset key...
		{
			stopwatchRunning = false;
			// stopwatchStart is only read while running, and starting sets it again, so null is
			// not read after a reset.
			stopwatchStart = null;
			stopwatchAccum = 0;
			stopwatchElapsed = 0;
		}
		else if(pendingKey == 11) // If the user wants to go back to the main menu...
		{
			setScreen(0);
		}
	}

	// Handles the dice screen.
	private void handleDice ()
	{
		// Set on every update from the screen width. For example, a 176-pixel screen gives dice of
		// 44 pixels and dots of 11.
		diceSize = (screenWidth / 4); // Determine the size of the dice.

		diceDotSize = (diceSize / 4); // A die dot's size.

		// A roll is allowed only after frame 30 (3 x rollInterval), when the last die has stopped.
		// Setting frameCounter to 0 restarts the three roll windows below.
		if((pendingKey == 16 || pendingKey == 0) && frameCounter > rollInterval * 3) // If the user presses the enter key and if the dice are not in motion...
		{
			frameCounter = 0; // Reset the frame counter.
		}
		else if(pendingKey == 10 && frameCounter > rollInterval * 3) // If the user changes the number of dice and if the dice are not in motion...
		{
			diceMode++;

			if(diceMode > 3)
				diceMode = 1;
		}
		else if(pendingKey == 11)
		{
			setScreen(0); // Go back to the main menu.
		}

		// The dice stop one after another: the first at frame 10, the second at 20 and the third
		// at 30. After that their values stay fixed until the next roll.
		if(frameCounter < rollInterval) // Randomize the first die.
		{
			// nextInt() % 6 can be from -5 to 5. TextUtils.abs turns that into the face before
			// 1 is added, and drawDie draws faces 1 to 6.
			die1 = TextUtils.abs(random.nextInt() % 6) + 1;
		}
		if(frameCounter < rollInterval * 2) // Randomize the second die.
		{
			die2 = TextUtils.abs(random.nextInt() % 6) + 1;
		}
		if(frameCounter < rollInterval * 3) // Randomize the third die.
		{
			die3 = TextUtils.abs(random.nextInt() % 6) + 1;
		}
	}

	// Updates the timer.
	private void handleTimer ()
	{
		if(timerRunning)
		{
			// Time is measured the same way as the stopwatch, and the remaining time is
			// timerMillis minus this value.
			timerElapsed = ((new Date()).getTime() - timerStart.getTime()) + timerAccum;

			if(timerMillis - timerElapsed <= 0) // If the timer reached zero.
			{
				// resetTimer stops the timer, so the alarm below sounds only once per run.
				resetTimer();

				// Vibrate and play an alarm sound.
				Display display = Display.getDisplay(midlet);
				display.vibrate(1000); // Vibrate for 1 second.

				// The Alert is created only to get the ALARM type's sound; it is never shown.
				Alert appAlert = new Alert("Alert", "playSound", null, AlertType.ALARM);

				appAlert.getType().playSound(display);

				timerColor = 0xFF0000; // Make the timer alarm interface red.
			}
		}

		// Setting the timer ticks.
		if(pendingKey == 1)
		{
			timerMillis += 60000;
		}
		else if(pendingKey == 4 && timerMillis > 60000)
		{
			timerMillis -= 60000;
		}
		else if(pendingKey == 2)
		{
			timerMillis += 10000;
		}
		else if(pendingKey == 5 && timerMillis > 10000)
		{
			timerMillis -= 10000;
		}
		else if(pendingKey == 3)
		{
			timerMillis += 1000;
		}
		else if(pendingKey == 6 && timerMillis > 1000)
		{
			timerMillis -= 1000;
		}
		else if(pendingKey == 16 || pendingKey == 0)
		{
			// A zero setting cannot start, so a run always has time left to count down.
			if(!timerRunning && timerMillis != 0)
			{
				timerRunning = true;
				timerStart = new Date();
				timerColor = 0xCCCCCC; // Make the timer interface grey.
			}
			else if(timerRunning)
			{
				timerRunning = false;
				timerAccum = timerElapsed;
			}
		}
		else if(pendingKey == 10) // If the user wants to reset the timer.
		{
			resetTimer();
			timerColor = 0xCCCCCC; // Make the timer interface grey.
		}
		else if(pendingKey == 11)
		{
			resetTimer();
			timerColor = 0xCCCCCC; // Make the timer interface grey.
			setScreen(0); // Go back to the main menu.
		}

		// Ensure that the timer ticks never go negative and aren't over an hour.
		if(timerMillis < 0 || timerMillis >= 3600000)
		{
			timerMillis = 0;
			timerElapsed = 0;
		}
	}

	// Stops the timer and resets its elapsed time to zero.
	private static void resetTimer ()
	{
		timerRunning = false;
		timerStart = null;
		timerAccum = 0;
		timerElapsed = 0;
	}

	// Handles the to-do list screen.
	private void handleTodo ()
	{
		// Scroll through the to-do list of items (disregard if the list is empty).
		if(pendingKey == 12) // If the user presses the up key to select the previous item...
		{
			if(todoSelected == -1) // If there are no items...
				return;

			frameCounter = 0; // Reset the frame counter to restart the selected text scrolling.

			todoSelected--; // Select the previous item in the list.

			if(todoSelected < 0) // If the top item is selected...
			{
				todoSelected = todoItems.length-1; // Select the last item in the list.
			}
		}
		else if(pendingKey == 13) // If the user presses the down key to select the next item...
		{
			if(todoSelected == -1) // If there are no items...
				return;

			frameCounter = 0; // Reset the frame counter to restart the selected text scrolling.

			todoSelected++; // Select the next item in the list.

			if(todoSelected >= todoItems.length) // If the bottom item is selected...
			{
				// Wrapping down to the first item must also scroll back to the top, because the
				// check at the end only scrolls downward.
				todoSelected = 0; // Select the first item in the list.
				todoTopIndex = 0; // Scroll the list to the top.
			}
		}
		else if(pendingKey == 16) // If the user wants to check or uncheck the selected item...
		{
			if(todoSelected == -1) // If there are no items...
				return;

			frameCounter = 0; // Reset the frame counter to restart the selected text scrolling.

			todoDone[todoSelected] = !todoDone[todoSelected]; // Toggle the "Done" state of the selected item in the to-do list.
		}
		else if(pendingKey == 1) // If the user presses the key to add a new item to the to-do list...
		{
			if(todoForm == null) // If the form has not been created yet...
			{
				// Set up the possible options of the input screen.
				todoForm = new Form("TO-DO LIST");
				todoForm.append(todoInput);
				todoForm.addCommand(okCommand);
				todoForm.addCommand(cancelCommand);
				todoForm.setCommandListener(this);
			}

			// The canvas is hidden while the form is shown; commandAction makes the canvas current
			// again.
			Display.getDisplay(midlet).setCurrent(todoForm);
		}
		else if(pendingKey == 10) // If the user wants to delete an item.
		{
			if(todoItems.length == 0 || todoSelected == -1) // If there are no items to delete...
				return;

			// Move the items and choices back in the array to rebuild the arrays, excluding the deleted item.
			String[] newList = new String[todoItems.length-1];

			System.arraycopy(todoItems, 0, newList, 0, todoSelected); // Copy the items up to the deleted item.
			System.arraycopy(todoItems, todoSelected+1, newList, todoSelected, todoItems.length-todoSelected-1); // Copy the items after the deleted item, skipping the deleted item.

			todoItems = newList; // Assign the new list of items to the list global variable.

			boolean[] newDone = new boolean[todoDone.length-1]; // The rebuilt list of Done booleans.

			System.arraycopy(todoDone, 0, newDone, 0, todoSelected); // Copy the Done booleans up to the deleted item.
			System.arraycopy(todoDone, todoSelected+1, newDone, todoSelected, todoDone.length-todoSelected-1); // Copy the Done booleans after the deleted item, skipping the deleted item.

			todoDone = newDone;

			// Reset the selected item in the to-do list if the last item was deleted.
			if(todoSelected > todoItems.length-1)
				todoSelected = todoItems.length-1;
		}
		else if(pendingKey == 11) // If the user wants to go back to the menu.
		{
			// An empty list keeps -1 instead of selecting row 0.
			if(todoItems.length > 0) // If there are items...
				todoSelected = 0; // Reset the to-do list selection.

			// Save the to-do items along with the other records.
			saveRecords();

			setScreen(0); // Go back to the main menu.
		}

		// Scroll the to-do list (assumes todoItems.length-todoSelected >= 0).
		// Calculate the number of rows of text that can be displayed (through subtraction of the height of the title and three small-font rows separate from the list).
		int rows = (screenHeight - largeFont.getHeight() - (3 * smallFont.getHeight())) / smallFont.getHeight();

		// If the selected row is past the last visible row and all rows don't need to be moved.
		if(todoSelected >= rows - todoTopIndex)
		{
			todoTopIndex = todoSelected - rows + 1; // Scroll the list down.
		}
	}

	// Called when an action is launched from the Form for adding a new to-do item.
	public final void commandAction (Command c, Displayable d)
	{
		if(c == okCommand) // If the OK button was pressed.
		{
			// Add the item to the to-do list.
			String[] newList = new String[todoItems.length+1];

			System.arraycopy(todoItems, 0, newList, 0, todoItems.length);
			// The form's text is added as typed; an empty string becomes an empty item.
			newList[newList.length-1] = todoInput.getString();
			todoItems = newList;

			boolean[] newDone = new boolean[todoDone.length+1];

			System.arraycopy(todoDone, 0, newDone, 0, todoDone.length);
			newDone[newDone.length-1] = false;
			todoDone = newDone;

			// Select the new item in the list.
			todoSelected = todoItems.length-1;

			frameCounter = 0; // Reset the frame counter to restart the selected text scrolling.
		}

		// Go back to the main screen.
		Display.getDisplay(midlet).setCurrent(this);
	}

	// Updates the color-changing screen.
	private void handleColor ()
	{
		if(pendingKey == 1) // White.
		{
			blinkColor = 0xFFFFFF;
		}
		else if(pendingKey == 2) // Red.
		{
			blinkColor = 0xFF0000;
		}
		else if(pendingKey == 3) // Green.
		{
			blinkColor = 0x00FF00;
		}
		else if(pendingKey == 4) // Blue.
		{
			blinkColor = 0x0000FF;
		}
		else if(pendingKey == 5) // Cyan.
		{
			blinkColor = 0x00FFFF;
		}
		else if(pendingKey == 6) // Magenta.
		{
			blinkColor = 0xFF00FF;
		}
		else if(pendingKey == 7) // Yellow.
		{
			blinkColor = 0xFFFF00;
		}
		else if(pendingKey == 8) // Light Grey.
		{
			blinkColor = 0x999999;
		}
		else if(pendingKey == 9) // Dark Grey.
		{
			blinkColor = 0x333333;
		}
		else if(pendingKey == 10) // If the user wants to toggle the blinking.
		{
			blinkOn = !blinkOn;
		}
		else if(pendingKey == 11) // If the user wants to go back to the menu.
		{
			setScreen(0); // Go back to the main menu.
		}
	}

	// Updates the counter screen.
	private void handleCounter ()
	{
		// Set the value of the counters.
		if(pendingKey == 1)
		{
			counters[0]++;
		}
		else if(pendingKey == 2)
		{
			counters[1]++;
		}
		else if(pendingKey == 3)
		{
			counters[2]++;
		}
		else if(pendingKey == 4)
		{
			counters[0]--;
		}
		else if(pendingKey == 5)
		{
			counters[1]--;
		}
		else if(pendingKey == 6)
		{
			counters[2]--;
		}
		else if(pendingKey == 10) // If the user wants to reset the counters.
		{
			for(int i=0; i<counters.length; i++)
			{
				counters[i] = 0;
			}
		}
		else if(pendingKey == 11) // If the user wants to go back to the menu.
		{
			// Save the counter values along with the other records.
			saveRecords();

			setScreen(0); // Go back to the main menu.
		}

		// Keep the counter values within limits.
		for(int i=0; i<counters.length; i++)
		{
			if(counters[i] < 0)
				counters[i] = 0;
			if(counters[i] > 9999)
				counters[i] = 0;
		}
	}

	// Updates the world clock screen.
	private void handleTimezone ()
	{
		if(pendingKey == 10) // If the user wants to toggle between displaying our time zone or another time zone.
		{
			useMyZone = !useMyZone;
		}
		else if(pendingKey == 14)
		{
			if(useMyZone)
				myZoneIndex++;
			else
				targetZoneIndex++;
		}
		else if(pendingKey == 15)
		{
			if(useMyZone)
				myZoneIndex--;
			else
				targetZoneIndex--;
		}
		else if(pendingKey == 11) // If the user wants to go back to the menu.
		{
			// Save the time zone along with the other records.
			saveRecords();

			setScreen(0); // Go back to the main menu.
		}

		// Keep the time zone indices valid.
		if(myZoneIndex >= timezones.length)
			myZoneIndex = 0;

		if(targetZoneIndex >= timezones.length)
			targetZoneIndex = 0;

		if(myZoneIndex < 0)
			myZoneIndex = timezones.length-1;

		if(targetZoneIndex < 0)
			targetZoneIndex = timezones.length-1;
	}

	// Updates the unit conversion screen.
	private void handleUnit ()
	{
		// This is not an else-if, so the pound key's branch runs first and the rest of the method
		// still sees the same key. The digit checks below do not act on 11.
		if(pendingKey == 11) // Clear key.
		{
			if(unitInput.equals(""))
				setScreen(0); // Quit the converter and return to the main menu.
			else
				unitInput = "";
		}

		if(pendingKey == 12) // Select the item above (scroll up).
		{
			unitFocus--;

			if(unitFocus < 0)
				unitFocus = 2;
		}
		else if(pendingKey == 13) // Select the item below (scroll down).
		{
			unitFocus++;

			if(unitFocus > 2)
				unitFocus = 0;
		}
		else if(pendingKey == 14) // Select the item to the left.
		{
			if(unitFocus == 0) // Category.
			{
				// Changing the category resets the units to the first two, because the unit lists
				// differ in length between categories.
				fromUnit = 0;
				toUnit = 1;

				unitCategory--;

				if(unitCategory < 0)
					unitCategory = unitCategories.length-1;
			}
			else if(unitFocus == 1) // From Unit.
			{
				fromUnit--;

				if(fromUnit < 0)
					fromUnit = unitNames[unitCategory].length-1;
			}
			else if(unitFocus == 2) // To Unit.
			{
				toUnit--;

				if(toUnit < 0)
					toUnit = unitNames[unitCategory].length-1;
			}
		}
		else if(pendingKey == 15) // Select the item to the right.
		{
			if(unitFocus == 0) // Category.
			{
				fromUnit = 0;
				toUnit = 1;

				unitCategory++;

				if(unitCategory >= unitCategories.length)
					unitCategory = 0;
			}
			else if(unitFocus == 1) // From Unit.
			{
				fromUnit++;

				if(fromUnit >= unitNames[unitCategory].length)
					fromUnit = 0;
			}
			else if(unitFocus == 2) // To Unit.
			{
				toUnit++;

				if(toUnit >= unitNames[unitCategory].length)
					toUnit = 0;
			}
		}

		// Input is limited to unitMaxLength characters, point included.
		if(unitInput.length() < unitMaxLength) // If the number of digits is less than the maxiumum length.
		{
			if(pendingKey == 1) // Digit 1.
			{
				unitInput += "1";
			}
			else if(pendingKey == 2) // Digit 2.
			{
				unitInput += "2";
			}
			else if(pendingKey == 3) // Digit 3.
			{
				unitInput += "3";
			}
			else if(pendingKey == 4) // Digit 4.
			{
				unitInput += "4";
			}
			else if(pendingKey == 5) // Digit 5.
			{
				unitInput += "5";
			}
			else if(pendingKey == 6) // Digit 6.
			{
				unitInput += "6";
			}
			else if(pendingKey == 7) // Digit 7.
			{
				unitInput += "7";
			}
			else if(pendingKey == 8) // Digit 8.
			{
				unitInput += "8";
			}
			else if(pendingKey == 9) // Digit 9.
			{
				unitInput += "9";
			}
			else if(pendingKey == 0) // Digit 0.
			{
				// Make sure its not adding a leading zero.
				if(unitInput.equals(""))
					return;

				unitInput += "0";
			}
			else if(pendingKey == 10 && unitInput.indexOf(".") == -1) // If the user presses the decimal point key and a decimal point has not been entered.
			{
				// If there is no number, add in zero followed by a decimal point.
				if(!unitInput.equals(""))
					unitInput += ".";
				else
					unitInput = "0.";
			}
		}
	}

	// Updates the About Message screen every cycle.
	private void handleAbout ()
	{
		if(pendingKey != -1) // If the user pressed a key...
			setScreen(0); // Quit to the menu.
	}

	// Called by the system to draw the screen.
	public final void paint (Graphics graphics)
	{
		// Keeping a check on the images ensures that a blank screen isn't drawn if repaint is ever called while this Canvas isn't shown or wasn't invoked by the run method.
		if(menuImage != null && isShown())
		{
			// Draw the images of the current screen.
			switch(screen)
			{
				case 0: { drawMenu(graphics); break; } // Draw the main menu.
				case 1: { drawCalculator(graphics); break; } // Draw the calculator screen.
				case 2: { drawStopwatch(graphics); break; } // Draw the stopwatch screen.
				case 3: { drawDice(graphics); break; } // Draw the dice screen.
				case 4: { drawTimer(graphics); break; } // Draw the timer screen.
				case 5: { drawTodo(graphics); break; } // Draw the to-do list screen.
				case 6: { drawColor(graphics); break; } // Draw the color-changing screen.
				case 7: { drawCounter(graphics); break; } // Draw the counter screen.
				case 8: { drawClock(graphics); break; } // Draw the world clock screen.
				case 9: { drawUnit(graphics); break; } // Draw the unit conversion screen.
				case 11: { drawAbout(graphics); break; } // Draw the version number and about message.
			}
		}
	}

	// Draws the main menu screen.
	private void drawMenu (Graphics graphics)
	{
		fillBackground(graphics, 0x000000);

		graphics.drawImage(menuImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

		// frameCounter only counts up from 0 after setScreen, so this branch is not reached by the
		// code shown.
		if(frameCounter < 0)
		{
			TextUtils.drawOutlinedString(graphics, "Not Available", centerX, centerY, Graphics.BASELINE | Graphics.HCENTER, 0xCCCCCC, 0xFF, largeFont);
			TextUtils.drawOutlinedString(graphics, "in Demo", centerX, centerY+largeFont.getHeight(), Graphics.BASELINE | Graphics.HCENTER, 0xCCCCCC, 0xFF, largeFont);
		}
	}

	// Draws the calculator screen.
	private void drawCalculator (Graphics graphics)
	{
		String view = "";

		// Shows the result first, then the input being typed, then the held operand. For example,
		// right after pressing + the display still shows the first number.
		if(result != "")
		{
			view = result;
		}
		else if(inputBuffer != "")
		{
			view = inputBuffer;
		}
		else if(operand != "")
		{
			view = operand;
		}

		if(view == "")
			view = "0";

		view = TextUtils.padString(view, (view.indexOf(".") != -1) ? precision + 1 : precision);

		// The display is precision digits wide; the point takes no cell of its own, because
		// drawText does not advance for '.'.
		calcDisplayWidth = precision * digitWidth;

		fillBackground(graphics, 0xCCCCCC);

		graphics.setColor(0x000000);
		graphics.setFont(largeFont);
		graphics.drawString("CALCULATOR", centerX, 0, Graphics.TOP | Graphics.HCENTER);

		graphics.setColor(0x9ACC99); // The display green is: R: 154 G: 204 B: 153
		graphics.fillRect(centerX - (calcDisplayWidth / 2) - 2, largeFont.getHeight(), calcDisplayWidth + 4, digitHeight + 4);

		graphics.setColor(0x000000);
		graphics.drawRect(centerX - (calcDisplayWidth / 2) - 2, largeFont.getHeight(), calcDisplayWidth + 4, digitHeight + 4);

		drawText(graphics, view, centerX - (calcDisplayWidth / 2), largeFont.getHeight() + 2);

		if(view.indexOf(".") != -1)
		{
			graphics.setColor(0x000000);
			// Draws the point as a small square in the bottom right corner of the digit before it.
			// The view is right aligned, so the column is precision - length + 1 + the point's
			// index.
			graphics.fillRect(centerX - (calcDisplayWidth / 2) + (digitWidth * (precision - view.length() + 1 + view.indexOf("."))) - (digitWidth/8),
					largeFont.getHeight()+2+digitHeight-(digitWidth/8), digitWidth/8, digitWidth/8);
		}

		// Display the selected operation.
		int x = centerX - (calcImage.getWidth() / 2);
		int y = largeFont.getHeight() + digitHeight + 6;

		graphics.drawImage(calcImage, x, y, Graphics.TOP | Graphics.LEFT);

		graphics.setColor(0x0000FF);

		if(pendingOp == 1) // Add
		{
			// calcImage is treated as a 3x3 grid of squares, each a third of its width. + is top
			// middle, - bottom middle, * middle left and / middle right.
			graphics.drawRect(x + calcImage.getWidth() / 3, y, calcImage.getWidth() / 3, calcImage.getWidth() / 3);
		}
		else if(pendingOp == 2) // Subtract
		{
			graphics.drawRect(x + calcImage.getWidth() / 3, y + 2 * calcImage.getWidth() / 3, calcImage.getWidth() / 3, calcImage.getWidth() / 3);
		}
		else if(pendingOp == 3) // Multiply
		{
			graphics.drawRect(x, y + calcImage.getWidth() / 3, calcImage.getWidth() / 3, calcImage.getWidth() / 3);
		}
		else if(pendingOp == 4) // Divide
		{
			graphics.drawRect(x + 2 * calcImage.getWidth() / 3, y + calcImage.getWidth() / 3, calcImage.getWidth() / 3, calcImage.getWidth() / 3);
		}

		graphics.setColor(0x000000);
		graphics.setFont(smallFont);
		graphics.drawString("*.", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("#Clr/Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// Draws the stopwatch screen.
	private void drawStopwatch (Graphics graphics)
	{
		// /10 below turns the milliseconds into hundredths. For example, 125340 ms shows as
		// "02:05:34".
		int millis = (int)(stopwatchElapsed % 1000);
		int seconds = (int)((stopwatchElapsed - millis) / 1000 % 60);
		int minutes = (int)((stopwatchElapsed - millis - (seconds * 1000)) / 60000 % 60);

		String stopwatch = ((minutes < 10) ? "0" : "") + minutes +
						  ":" + ((seconds < 10) ? "0" : "") + seconds +
						  ":" + ((millis/10 < 10) ? "0" : "") + millis/10;

		// Six digits plus two colons of a third of a digit each. For example, a 15-pixel digit
		// gives 90 + 10 = 100 pixels.
		int fieldWidth = 6 * digitWidth + (2 * digitWidth / 3);

		fillBackground(graphics, 0xCCCCCC);

		graphics.setColor(0x000000);
		graphics.setFont(largeFont);
		graphics.drawString("STOPWATCH", centerX, 0, Graphics.TOP | Graphics.HCENTER);

		graphics.setColor(0x9ACC99); // The display green is: R: 154 G: 204 B: 153
		graphics.fillRect(centerX - (fieldWidth / 2) - 2, centerY - (digitHeight / 2) - 2, fieldWidth + 4, digitHeight + 4);

		graphics.setColor(0x000000);
		graphics.drawRect(centerX - (fieldWidth / 2) - 2, centerY - (digitHeight / 2) - 2, fieldWidth + 4, digitHeight + 4);

		drawText(graphics, stopwatch, centerX - (fieldWidth / 2), centerY - (digitHeight / 2));

		graphics.setColor(0x000000);
		graphics.setFont(smallFont);
		graphics.drawString("OK:Start/Stop", centerX, screenHeight - (1 * smallFont.getHeight()), Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawString("*Reset", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// Draws the dice screen.
	private void drawDice (Graphics graphics)
	{
		fillBackground(graphics, 0xCCCCCC);

		graphics.setColor(0x000000);
		graphics.setFont(largeFont);
		graphics.drawString("DICE", centerX, 0, Graphics.TOP | Graphics.HCENTER);

		graphics.setColor(0xFFFFFF);

		int x = centerX;
		int y = centerY - diceSize / 2;

		if(diceMode == 1)
		{
			// With one die the last die (die3) is drawn, so it is the one that rolls longest.
			drawDie(graphics, x - (diceSize / 2), y, die3);
		}
		else if(diceMode == 2)
		{
			drawDie(graphics, x - diceSize - (diceSize / 8), y, die2);

			drawDie(graphics, x + (diceSize / 8), y, die3);
		}
		else
		{
			// Three dice are spaced a quarter die apart around the center die. For a 44-pixel die,
			// the left die starts 77 pixels left of center.
			drawDie(graphics, x - diceSize - (diceSize / 2) - (diceSize / 4), y, die1);

			drawDie(graphics, x - (diceSize / 2), y, die2);

			drawDie(graphics, x + (diceSize / 2) + (diceSize / 4), y, die3);
		}

		graphics.setColor(0x000000);
		graphics.setFont(smallFont);
		graphics.drawString("OK:Roll", centerX, screenHeight - (1 * smallFont.getHeight()), Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawString("*Num of Dice", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// Draws a die with the specified face shown.
	private static void drawDie (Graphics graphics, int x, int y, int value)
	{
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(x, y, diceSize, diceSize);

		graphics.setColor(0x000000);
		graphics.drawRect(x, y, diceSize, diceSize);

		graphics.setColor(0x000000);

		if(value == 1)
		{
			graphics.setColor(0xFF0000);
			// The single dot is drawn double size, and it and the face-4 dots are red; other faces
			// are black.
			graphics.fillArc(x + (diceSize / 2) - diceDotSize, y + (diceSize / 2) - diceDotSize, diceDotSize*2, diceDotSize*2, 0, 360);
		}
		else if(value == 2)
		{
			graphics.fillArc(x + (diceSize / 4) - (diceDotSize/2), y + (diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (3*diceSize / 4) - (diceDotSize/2), y + (3*diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
		}
		else if(value == 3)
		{
			graphics.fillArc(x + (diceSize / 4) - (diceDotSize/2), y + (diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (diceSize / 2) - (diceDotSize/2), y + (diceSize / 2) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (3*diceSize / 4) - (diceDotSize/2), y + (3*diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
		}
		else if(value == 4)
		{
			graphics.setColor(0xFF0000);
			graphics.fillArc(x + (diceSize / 4) - (diceDotSize/2), y + (diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (3*diceSize / 4) - (diceDotSize/2), y + (3*diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (diceSize / 4) - (diceDotSize/2), y + (3*diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (3*diceSize / 4) - (diceDotSize/2), y + (diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
		}
		else if(value == 5)
		{
			graphics.fillArc(x + (diceSize / 4) - (diceDotSize/2), y + (diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (3*diceSize / 4) - (diceDotSize/2), y + (3*diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (diceSize / 2) - (diceDotSize/2), y + (diceSize / 2) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (diceSize / 4) - (diceDotSize/2), y + (3*diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (3*diceSize / 4) - (diceDotSize/2), y + (diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
		}
		else if(value == 6)
		{
			graphics.fillArc(x + (diceSize / 4) - (diceDotSize/2), y + (diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (3*diceSize / 4) - (diceDotSize/2), y + (3*diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (diceSize / 4) - (diceDotSize/2), y + (3*diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (3*diceSize / 4) - (diceDotSize/2), y + (diceSize / 4) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (diceSize / 4) - (diceDotSize/2), y + (diceSize / 2) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
			graphics.fillArc(x + (3*diceSize / 4) - (diceDotSize/2), y + (diceSize / 2) - (diceDotSize/2), diceDotSize, diceDotSize, 0, 360);
		}
	}

	// Draws the timer screen.
	private void drawTimer (Graphics graphics)
	{
		// Uses the remaining time. Minutes and seconds come from whole seconds as in the
		// stopwatch; hundredths take the absolute value in case the remainder is negative.
		long remaining = timerMillis - timerElapsed;
		int millis = (int)(remaining % 1000);
		int seconds = (int)((remaining - millis) / 1000 % 60);
		int minutes = (int)((remaining - millis - (seconds * 1000)) / 60000 % 60);
		int hundredths = ((millis >= 0) ? millis : -millis) / 10;

		String timer = ((minutes < 10) ? "0" : "") + minutes +
					  ":" + ((seconds < 10) ? "0" : "") + seconds +
					  ":" + ((hundredths < 10) ? "0" : "") + hundredths;

		int fieldWidth = 6 * digitWidth + (2 * digitWidth / 3);

		fillBackground(graphics, timerColor);

		graphics.setColor(0x000000);
		graphics.setFont(largeFont);
		graphics.drawString("TIMER", centerX, 0, Graphics.TOP | Graphics.HCENTER);

		graphics.setColor(0x9ACC99); // The display green is: R: 154 G: 204 B: 153
		graphics.fillRect(centerX - (fieldWidth / 2) - 2, centerY - (digitHeight / 2) - 2, fieldWidth + 4, digitHeight + 4);

		graphics.setColor(0x000000);
		graphics.drawRect(centerX - (fieldWidth / 2) - 2, centerY - (digitHeight / 2) - 2, fieldWidth + 4, digitHeight + 4);

		drawText(graphics, timer, centerX - (fieldWidth / 2), centerY - (digitHeight / 2));

		graphics.setColor(0x000000);
		graphics.setFont(smallFont);
		graphics.drawString("1-6:Set Timer", centerX, largeFont.getHeight()+2, Graphics.TOP | Graphics.HCENTER);
		graphics.drawString("OK:Start/Stop", centerX, screenHeight - smallFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawString("*Reset", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// Draws the to-do list screen.
	private void drawTodo (Graphics graphics)
	{
		fillBackground(graphics, 0xCCCCCC);

		graphics.setColor(0x000000);
		graphics.setFont(largeFont);
		graphics.drawString("TO-DO LIST", centerX, 0, Graphics.TOP | Graphics.HCENTER);

		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, largeFont.getHeight(), screenWidth, screenHeight - (2 * smallFont.getHeight()) - largeFont.getHeight());

		// Calculate the number of rows of text that can be displayed (through subtraction of the height of the title and two descriptions separate from the list).
		int rows = (screenHeight - largeFont.getHeight() - (2 * smallFont.getHeight())) / smallFont.getHeight();

		int x = smallFont.getHeight();
		int y = largeFont.getHeight();

		graphics.setFont(smallFont);

		for(int i=todoTopIndex; i<rows + todoTopIndex && i<todoItems.length; i++)
		{
			// Scroll through the text of the selected item if it is too long.
			if(frameCounter > 20)
			{
				if(i == todoSelected && smallFont.stringWidth(todoItems[todoSelected]) - (todoScrollX) >= screenWidth - smallFont.getHeight()) // If the width of the text is greater than the screen width...
				{
					todoScrollX += 2;
				}
			}
			else
			{
				todoScrollX = 0; // Reset the to-do list selection scroll.
			}

			graphics.setColor(0x000000);
			graphics.drawRect(0, y, x, x); // Draw the checkbox for the Done state.

			if(todoDone[i]) // Draw an X through this item, indicating that it is done.
			{
				graphics.drawLine(0, y, x, y + x);
				graphics.drawLine(x, y, 0, y + x);
			}

			// Limits the text to the area right of the checkbox; the clip is reset after each row.
			graphics.setClip(x + 2, y, screenWidth, smallFont.getHeight()); // Clip the item text from being drawn on the checkbox.

			if(i == todoSelected) // Draw the selected item's text in grey on black.
			{
				graphics.setColor(0x000000);
				graphics.fillRect(x, y, screenWidth, smallFont.getHeight());

				graphics.setColor(0xCCCCCC);
				graphics.drawString(todoItems[i], x + 2 - todoScrollX, y, Graphics.TOP | Graphics.LEFT);
			}
			else // Draw the other items in black.
			{
				graphics.setColor(0x000000);
				graphics.drawString(todoItems[i], x + 2, y, Graphics.TOP | Graphics.LEFT);
			}

			graphics.setClip(0, 0, screenWidth, screenHeight); // Reset the clip area.

			y += smallFont.getHeight(); // Move down to the next row.
		}

		graphics.setColor(0x000000);
		graphics.setFont(smallFont);
		graphics.drawString("1:Add new item", centerX, screenHeight - (1 * smallFont.getHeight()), Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawString("*Delete", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// Draws the color-changing screen.
	private void drawColor (Graphics graphics)
	{
		// When blinking, the screen swaps between the color and black every 10 frames, about 0.66
		// s at 15 frames per second.
		if(blinkOn && (frameCounter / 10) % 2 == 1)
		{
			fillBackground(graphics, 0x000000);
			graphics.setColor(blinkColor);
		}
		else
		{
			fillBackground(graphics, blinkColor);
			graphics.setColor(0x000000);
		}

		graphics.setFont(smallFont);
		graphics.drawString("1-9:Set Color", centerX, 0, Graphics.TOP | Graphics.HCENTER);
		graphics.drawString("*Blink", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// Draws the counter screen.
	private void drawCounter (Graphics graphics)
	{
		fillBackground(graphics, 0xCCCCCC);

		graphics.setColor(0x000000);
		graphics.setFont(largeFont);
		graphics.drawString("COUNTER", centerX, 0, Graphics.TOP | Graphics.HCENTER);

		counterWidth = 4 * digitWidth;

		// Display the three counter fields.
		int x = centerX - (counterWidth / 2) - 2;
		int y = centerY - (digitHeight / 2) - 2;

		drawCounterRow(graphics, counters[0], x, y - (digitHeight + 4 + 4));
		drawCounterRow(graphics, counters[1], x, y);
		drawCounterRow(graphics, counters[2], x, y + (digitHeight + 4 + 4));

		graphics.setColor(0x000000);
		graphics.setFont(smallFont);
		graphics.drawString("1:", x - 2, y - (digitHeight + 4 + 4) + (digitHeight / 2) + 2 - (smallFont.getHeight() / 2), Graphics.TOP | Graphics.RIGHT);
		graphics.drawString("2:", x - 2, y + (digitHeight / 2) + 2 - (smallFont.getHeight() / 2), Graphics.TOP | Graphics.RIGHT);
		graphics.drawString("3:", x - 2, y + (digitHeight + 4 + 4) + (digitHeight / 2) + 2 - (smallFont.getHeight() / 2), Graphics.TOP | Graphics.RIGHT);
		graphics.drawString("*Reset", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// Draws a row of the counter screen.
	private void drawCounterRow (Graphics graphics, int counterValue, int x, int y)
	{
		graphics.setColor(0x9ACC99); // The display green is: R: 154 G: 204 B: 153
		graphics.fillRect(x, y, counterWidth+4, digitHeight + 4);

		graphics.setColor(0x000000);
		graphics.drawRect(x, y, counterWidth+4, digitHeight + 4);

		drawText(graphics, TextUtils.padInt(counterValue,4), x + 2, y + 2); // Draw each counter.
	}

	// Draws the world clock screen.
	private void drawClock (Graphics graphics)
	{
		fillBackground(graphics, 0xCCCCCC);

		Calendar calendar = Calendar.getInstance();

		// The current time is moved by the viewed zone's offset minus my zone's offset. For
		// example, my zone GMT-5 and a target of GMT+1 add 6 hours, and for a GMT+5:30 target the
		// minutes column adds 30 more. Showing my own zone uses the device time unchanged.
		calendar.setTime((useMyZone) ? new Date() : new Date(new Date().getTime() - (3600000 * Integer.parseInt(timezones[myZoneIndex][2])) - (60000 * Integer.parseInt(timezones[myZoneIndex][3]))
															+ (3600000 * Integer.parseInt(timezones[targetZoneIndex][2])) + (60000 * Integer.parseInt(timezones[targetZoneIndex][3]))));

		// Calendar.HOUR is 0 to 11, which fits a 12-hour face.
		int hours = calendar.get(Calendar.HOUR);
		int minutes = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);

		graphics.setFont(smallFont);

		graphics.setColor(0xFF);
		graphics.drawString("< " + ((!useMyZone) ? "Time in: " + timezones[targetZoneIndex][0] : "My Timezone: " + timezones[myZoneIndex][0]) + " >", centerX, 0, Graphics.TOP | Graphics.HCENTER);

		graphics.setColor(0x000000);
		graphics.drawString((useMyZone) ? timezones[myZoneIndex][1] : timezones[targetZoneIndex][1], centerX, smallFont.getHeight() + 2, Graphics.TOP | Graphics.HCENTER);

		int side = clockImage.getHeight();

		// The origin moves to the clock center: half the width, below the two small text lines.
		// The hands are then drawn from (0,0).
		graphics.translate(screenWidth / 2, (2 * (smallFont.getHeight()+2)) + side / 2);
		graphics.drawImage(clockImage, 0, 0, Graphics.VCENTER | Graphics.HCENTER);

		// The hour hand uses (hours + minutes / 60) / 12 of a full turn, so at 3:30 it points 3.5
		// / 12 of the way round. It is a quarter of the face long; the other hands are three
		// eighths.
		graphics.drawLine(0, 0,
				(int)Decimal.cos((new Decimal(hours).add(new Decimal(minutes).divide(60))).divide(12).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(side / 4).toLong(),
				(int)Decimal.sin((new Decimal(hours).add(new Decimal(minutes).divide(60))).divide(12).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(side / 4).toLong());
		graphics.drawLine(0, 0,
				(int)Decimal.cos((new Decimal(minutes).divide(60)).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(side * 3 / 8).toLong(),
				(int)Decimal.sin((new Decimal(minutes).divide(60)).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(side * 3 / 8).toLong());
		graphics.setColor(0xFF);
		graphics.drawLine(0, 0,
				(int)Decimal.cos((new Decimal(seconds).divide(60)).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(side*3 / 8).toLong(),
				(int)Decimal.sin((new Decimal(seconds).divide(60)).multiply(Decimal.TWO_PI).subtract(Decimal.HALF_PI)).multiply(side*3 / 8).toLong());

		// Undoes the whole translation, whatever it was, so later drawing uses screen coordinates.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());

		graphics.setColor(0x000000);
		graphics.drawString((useMyZone) ? "*Show" : "*Set", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("#Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// Draws the unit conversion screen.
	private void drawUnit (Graphics graphics)
	{
		fillBackground(graphics, 0xCCCCCC);

		graphics.setColor(0x000000);
		graphics.setFont(largeFont);
		graphics.drawString("UNIT CONVERTER", centerX, 0, Graphics.TOP | Graphics.HCENTER);

		String view = "";
		Decimal value1 = parseNumber((unitInput == "") ? "0" : unitInput);
		Decimal value2 = new Decimal(0);

		// Each factor is how many of that unit make one of the first unit in the category. So the
		// value is input x to / from. For example, 10 feet to m is 10 x 1 / 3.2808.
		if(!(unitCategory == 5)) // If not a temperature conversion...
		{
			value2 = value1.multiply(parseNumber(unitFactors[unitCategory][toUnit])).divide(parseNumber(unitFactors[unitCategory][fromUnit]));
		}
		else // Do temperature conversion...
		{
			// Temperature is an offset scale, so its factors of 1 are not used. For example, 100 C
			// gives 100 x 9 / 5 + 32 = 212 F.
			if(toUnit == fromUnit)
			{
				value2 = value1;
			}
			else if(fromUnit == 0) // Convert Celsius to Farenheit.
			{
				value2 = value1.multiply(9).divide(5).add(new Decimal(32));
			}
			else if(fromUnit == 1) // Convert Farenheit to Celsius.
			{
				value2 = value1.subtract(new Decimal(32)).multiply(5).divide(9);
			}
		}

		view = value2.toString();

		// If the string is too long to display or if the string has an E, then display dashes.
		if(view.length() > unitMaxLength || view.indexOf("E") != -1)
		{
			if(view.indexOf(".") > 0 && view.indexOf(".") < unitMaxLength && view.indexOf("E") == -1) // If there is a valid decimal point that allows for the maximum number of digits, trim the end.
			{
				view = view.substring(0, unitMaxLength);
			}
			else // Just display dashes.
			{
				view = "--------";
			}
		}

		graphics.setColor(0xFFFFFF);
		// The box is as wide as eight large-font zeros and sits left of center, where the
		// right-aligned input is drawn.
		graphics.fillRect(centerX - largeFont.stringWidth("00000000") - 2, centerY - largeFont.getHeight() - 2, largeFont.stringWidth("00000000") + 2, largeFont.getHeight() + 2);

		graphics.setColor(0x000000);
		graphics.drawRect(centerX - largeFont.stringWidth("00000000") - 2, centerY - largeFont.getHeight() - 2, largeFont.stringWidth("00000000") + 2, largeFont.getHeight() + 2);

		if(unitFocus == 0)
		{
			graphics.setColor(0xFF);
			graphics.drawString("< " + unitCategories[unitCategory] + " >", centerX, centerY - largeFont.getHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
		}
		else
		{
			graphics.setColor(0x000000);
			graphics.drawString(unitCategories[unitCategory], centerX, centerY - largeFont.getHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
		}

		graphics.setColor(0x000000);
		graphics.drawString((unitInput == "") ? "0" : unitInput, centerX, centerY, Graphics.BOTTOM | Graphics.RIGHT);

		if(unitFocus == 1)
		{
			graphics.setColor(0xFF);
			graphics.drawString("< " + unitNames[unitCategory][fromUnit] + " >", centerX + 2, centerY, Graphics.BOTTOM | Graphics.LEFT);
		}
		else
		{
			graphics.setColor(0x000000);
			graphics.drawString(unitNames[unitCategory][fromUnit], centerX + 2, centerY, Graphics.BOTTOM | Graphics.LEFT);
		}

		graphics.setColor(0x000000);
		graphics.drawString(view, centerX, centerY + largeFont.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

		if(unitFocus == 2)
		{
			graphics.setColor(0xFF);
			graphics.drawString("< " + unitNames[unitCategory][toUnit] + " >", centerX + 2, centerY + largeFont.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		}
		else
		{
			graphics.setColor(0x000000);
			graphics.drawString(unitNames[unitCategory][toUnit], centerX + 2, centerY + largeFont.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		}

		graphics.setFont(smallFont);
		graphics.setColor(0x000000);
		graphics.drawString("*.", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("#Clr/Quit", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// Draws the about message screen.
	private void drawAbout (Graphics graphics)
	{
		fillBackground(graphics, 0xCCCCCC);

		graphics.setFont(smallFont);
		graphics.setColor(0x000000);

		// Write out the lines of text.
		int height = smallFont.getHeight();

		graphics.setColor(0x000000);
		graphics.setFont(smallFont);
		// The version comes from the MIDlet-Version application property.
		graphics.drawString("mToolbox v" + midlet.getAppProperty("MIDlet-Version"), centerX, 0, Graphics.TOP | Graphics.HCENTER);

		for(int i=0; i<LicenseMessages.copyrightNotice.length; i++)
		{
			graphics.drawString(LicenseMessages.copyrightNotice[i], centerX, (i + 1) * height, Graphics.TOP | Graphics.HCENTER);
		}
	}

	// Fills the background with the specified color.
	private static void fillBackground (Graphics graphics, int color)
	{
		graphics.setColor(color);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
	}

	// Draws a string of digits using a special image.
	private void drawText (Graphics graphics, String text, int x, int y)
	{
		for(int i=0; i<text.length(); i++)
		{
			drawChar(graphics, text.charAt(i), x, y);

			// A colon advances a third of a digit and a point advances nothing; this is the
			// spacing the field widths above are computed from.
			x += (text.charAt(i) == ':') ? digitWidth / 3 : ((text.charAt(i) == '.') ? 0 : digitWidth);
		}
	}

	// Draws a single digit, space, : as colon, or - as dash using a special image.
	private static void drawChar (Graphics graphics, char character, int x, int y)
	{
		int offset;
		Image image = null;

		// Get the offset of the digit in the image (for the character's value).
		if(character == ' ')
		{
			image = symbolsImage;
			offset = 0;
		}
		else if(character == '-')
		{
			image = symbolsImage;
			offset = 1;
		}
		else if(character == ':')
		{
			image = symbolsImage;
			offset = 2;
		}
		else
		{
			image = digitsImage;
			// Digits '0' to '9' map to cells 0 to 9 ('0' is 48). The image is moved left by offset
			// cells and clipped, so only that cell shows.
			offset = character - 48;
		}

		graphics.setClip(x, y, digitWidth, digitHeight); // Clip the field that the digit will be for.

		graphics.drawImage(image, x - (offset * digitWidth), y, Graphics.TOP | Graphics.LEFT); // Draw the digit to the clipped field.

		// Each character resets the clip to the whole screen, so later drawing is not limited to
		// the last cell.
		graphics.setClip(0, 0, screenWidth, screenHeight); // Reset the clip area.
	}

	// Called when a key is pressed.
	public final void keyPressed (int keyCode)
	{
		// If the key pressed was a number key.
		switch(keyCode)
		{
			case KEY_NUM1:
			{
				pendingKey = 1;
				break;
			}
			case KEY_NUM2:
			{
				pendingKey = 2;
				break;
			}
			case KEY_NUM3:
			{
				pendingKey = 3;
				break;
			}
			case KEY_NUM4:
			{
				pendingKey = 4;
				break;
			}
			case KEY_NUM5:
			{
				pendingKey = 5;
				break;
			}
			case KEY_NUM6:
			{
				pendingKey = 6;
				break;
			}
			case KEY_NUM7:
			{
				pendingKey = 7;
				break;
			}
			case KEY_NUM8:
			{
				pendingKey = 8;
				break;
			}
			case KEY_NUM9:
			{
				pendingKey = 9;
				break;
			}
			case KEY_NUM0:
			{
				pendingKey = 0;
				break;
			}
			case KEY_POUND: // If the # key was pressed.
			{
				pendingKey = 11;
				break;
			}
			case KEY_STAR: // If the * key was pressed.
			{
				pendingKey = 10;
				break;
			}
			default: // If the key pressed was not a number key.
			{
				// If the key pressed was a directional key.
				int action = getGameAction(keyCode);

				switch(action) // Map the directional and fire keys.
				{
					case FIRE: // Fire key.
					{
						pendingKey = 16;
						break;
					}
					case LEFT: // Left key.
					{
						pendingKey = 14;
						break;
					}
					case RIGHT: // Right key.
					{
						pendingKey = 15;
						break;
					}
					case UP: // Up key.
					{
						pendingKey = 12;
						break;
					}
					case DOWN: // Down key.
					{
						pendingKey = 13;
						break;
					}
				}

				// Only reached with pendingKey still -1 if no key was stored since the last reset,
				// because the frame loop clears it after each update. A key that is no game action
				// then falls through to the soft-key codes.
				if(pendingKey == -1) // If the key pressed was not a directional key.
				{
					// Determine if the left soft key or right soft key was pressed.
					if(keyCode == -6 || keyCode == -21 || keyCode == 21) // Left soft key (the codes differ between manufacturers).
					{
						pendingKey = 10; // Left key.
					}
					else if(keyCode == -7 || keyCode == -22 || keyCode == 22) // Right soft key (the codes differ between manufacturers).
					{
						pendingKey = 11; // Right key.
					}
				}

				break;
			}
		}
	}

	// Called when the key is released.
	public final void keyReleased (int keyCode) { }

	// Clears the key buffer.
	public static void resetKey ()
	{
		pendingKey = -1;
	}
}

/*
 * Starts the MIDlet once in the headless emulator and waits for its first frame. The tests then
 * send key codes straight to its canvas and read ToolboxCanvas's static fields to check the
 * outcome. Key timing follows the lastFrameTime counter, so each press lands between frames and is
 * checked only after a frame has handled it. Every test except the quit test ends back on the
 * menu, screen 0, because the next test starts from there.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless host, as the phone does, and drives it by keys.
 * The canvas state is static, so the tests share one MIDlet and run in name order; Quit is last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MobileToolsTest {

	/**
	 * The manifest serves as the JAD file, so test5About can read the version back from the same
	 * file.
	 */
	static final String MANIFEST = "src/main/resources/META-INF/MANIFEST.MF";

	/**
	 * Set once in startMidlet and used by every key press.
	 */
	static ToolboxCanvas canvas;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// Record stores are kept in memory, so each run starts with empty storage. The system
		// class loader means the ToolboxCanvas statics read here are the ones the running MIDlet
		// uses.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				"--propertiesjad", MANIFEST, "unnamed.MobileTools"});
		// lastFrameTime stays 0 until the first frame, and the wait gives up after 20 seconds
		// without failing.
		long end = System.currentTimeMillis() + 20000;
		while (ToolboxCanvas.lastFrameTime == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		canvas = ToolboxCanvas.midlet.canvas;
		nextFrame();
	}

	/**
	 * Returns once lastFrameTime changes or after 5 seconds. A timeout is not reported, so a
	 * stalled loop shows up only as a failed assertion later.
	 */
	static void nextFrame() throws InterruptedException {
		long frame = ToolboxCanvas.lastFrameTime;
		long end = System.currentTimeMillis() + 5000;
		while (ToolboxCanvas.lastFrameTime == frame && System.currentTimeMillis() < end) {
			Thread.sleep(2);
		}
	}

	/** Presses a key between two frames, so that no frame being handled can lose it. */
	static void pressBetweenFrames(int keyCode) throws InterruptedException {
		nextFrame();
		// The short sleep moves the press past the start of the next frame rather than into it.
		Thread.sleep(15);
		canvas.keyPressed(keyCode);
	}

	/** Presses a key and waits until a frame has acted on it. */
	static void press(int keyCode) throws InterruptedException {
		pressBetweenFrames(keyCode);
		// The first frame may already have been running when the key came in, so only the second
		// is sure to have seen it.
		nextFrame();
		nextFrame();
	}

	static void game(int action) throws InterruptedException {
		press(canvas.getKeyCode(action));
	}

	/**
	 * Maps a key script to presses: + - x / = become UP, DOWN, LEFT, RIGHT and FIRE. Any other
	 * character is sent as its char code, which for digits, '*' and '#' equals the MIDP key code.
	 * So "12+3=" presses 1, 2, UP, 3, FIRE.
	 */
	static void keys(String keys) throws InterruptedException {
		for (int i = 0; i < keys.length(); i++) {
			char c = keys.charAt(i);
			if (c == '+') {
				game(Canvas.UP);
			} else if (c == '-') {
				game(Canvas.DOWN);
			} else if (c == 'x') {
				game(Canvas.LEFT);
			} else if (c == '/') {
				game(Canvas.RIGHT);
			} else if (c == '=') {
				game(Canvas.FIRE);
			} else {
				press(c);
			}
		}
	}

	@Test
	public void test1Start() throws Exception {
		assertSame(canvas, Display.getDisplay(ToolboxCanvas.midlet).getCurrent());
		assertEquals(0, ToolboxCanvas.screen);
		assertNotNull(ToolboxCanvas.menuImage);
		assertNotNull(ToolboxCanvas.symbolsImage);
		assertTrue(ToolboxCanvas.digitWidth > 0);
		assertTrue(ToolboxCanvas.trialMode);
		// The "cd" store's first record must begin with an int equal to activationSeed.
		RecordStore rs = RecordStore.openRecordStore("cd", false);
		int seed = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
		rs.closeRecordStore();
		assertEquals(ToolboxCanvas.activationSeed, seed);
	}

	@Test
	public void test2Calculator() throws Exception {
		keys("1");
		assertEquals(1, ToolboxCanvas.screen);
		keys("12+3=");
		assertEquals("15", ToolboxCanvas.result);
		// With a result shown, '#' clears it. Dividing by zero then leaves an empty result.
		keys("#1/0=");
		assertEquals("", ToolboxCanvas.result);
		// The first '#' only clears the buffer and operator and stays on screen 1. The next '#' on
		// empty input returns to the menu.
		keys("#");
		assertEquals("", ToolboxCanvas.inputBuffer);
		assertEquals(0, ToolboxCanvas.operator);
		assertEquals(1, ToolboxCanvas.screen);
		keys("#");
		assertEquals(0, ToolboxCanvas.screen);
	}

	@Test
	public void test3CalculatorDisplay() throws Exception {
		keys("1");
		// Results are limited to eight characters of digits. The ten-digit product 9899999901 is
		// expected as 99999999, and 1/3 as seven decimals. A repeated '=' reapplies +3, so 5
		// becomes 8.
		String[][] cases = {
			{"9999999x9=", "89999991"},
			{"0-1234567=", "-1234567"},
			{"99999999x99=", "99999999"},
			{"1/3=", "0.3333333"},
			{"2+3==", "8"},
		};
		for (int i = 0; i < cases.length; i++) {
			keys(cases[i][0]);
			assertEquals(cases[i][0], cases[i][1], ToolboxCanvas.result);
			keys("#");
		}
		// A point typed on empty input gets a leading zero.
		keys("*");
		assertEquals("0.", ToolboxCanvas.inputBuffer);
		keys("#123456789");
		// The ninth digit is ignored, matching the eight-digit limit.
		assertEquals("12345678", ToolboxCanvas.inputBuffer);
		keys("##");
		assertEquals(0, ToolboxCanvas.screen);
	}

	@Test
	public void test4Stopwatch() throws Exception {
		keys("2");
		assertEquals(2, ToolboxCanvas.screen);
		game(Canvas.FIRE);
		assertTrue(ToolboxCanvas.stopwatchRunning);
		Thread.sleep(300);
		game(Canvas.FIRE);
		assertFalse(ToolboxCanvas.stopwatchRunning);
		long held = ToolboxCanvas.stopwatchElapsed;
		assertTrue(held >= 300);
		// Once stopped, the elapsed time must not change on later frames.
		nextFrame();
		assertEquals(held, ToolboxCanvas.stopwatchElapsed);
		keys("*");
		assertEquals(0, ToolboxCanvas.stopwatchElapsed);
		keys("#");
		assertEquals(0, ToolboxCanvas.screen);
	}

	@Test
	public void test5About() throws Exception {
		// '*' on the menu opens screen 11.
		keys("*");
		assertEquals(11, ToolboxCanvas.screen);
		Manifest manifest = new Manifest(new FileInputStream(MANIFEST));
		assertEquals(manifest.getMainAttributes().getValue("MIDlet-Version"),
				ToolboxCanvas.midlet.getAppProperty("MIDlet-Version"));
		// Waits for a frame so that promoLines holds the seed before it is checked.
		nextFrame();
		assertTrue(Branding.promoLines[0].endsWith(String.valueOf(ToolboxCanvas.activationSeed)));
		keys("*");
		assertEquals(0, ToolboxCanvas.screen);
	}

	@Test
	public void test6TrialLock() throws Exception {
		// With trialMode on, each of keys 3 to 9 leaves the menu showing.
		for (char key = '3'; key <= '9'; key++) {
			keys(String.valueOf(key));
			assertEquals(0, ToolboxCanvas.screen);
			assertTrue(ToolboxCanvas.frameCount < 0);
		}
	}

	@Test
	public void test7ActivationRefused() throws Exception {
		// On screen 11 the digits are typed as a code, and this one must not end trial mode.
		keys("*999999");
		assertEquals(11, ToolboxCanvas.screen);
		assertTrue(ToolboxCanvas.trialMode);
		keys("#");
		assertEquals(0, ToolboxCanvas.screen);
	}

	@Test
	public void test8TextUtils() {
		String wide = "aaaa bbbb cccc";
		// The width fits "aaaa bbbb" exactly, so the break falls before "cccc", and the empty
		// input line stays as an empty line.
		int width = ToolboxCanvas.smallFont.stringWidth("aaaa bbbb");
		assertArrayEquals(new String[] {"aaaa bbbb", "cccc", ""},
				TextUtils.wrapText(new String[] {wide, ""}, width, ToolboxCanvas.smallFont, "", " ", " "));
		assertEquals("  -12", TextUtils.padInt(-12, 5));
		// A number wider than the field is returned whole, not cut.
		assertEquals("12345", TextUtils.padInt(12345, 3));
		assertEquals("  0.5", TextUtils.padString("0.5", 5));
		// Zeros are appended on the right up to the width.
		assertEquals("-1200000", TextUtils.padZeros("-12", 8));
	}

	@Test
	public void test9Quit() throws Exception {
		MobileTools midlet = ToolboxCanvas.midlet;
		// After quitting no more frames come, so waiting for them as press does would only run
		// into its timeouts. The loop instead waits up to 5 seconds for the emulator's current
		// MIDlet to change.
		pressBetweenFrames(Canvas.KEY_POUND);
		long end = System.currentTimeMillis() + 5000;
		while (MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertFalse(ToolboxCanvas.running);
		assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
	}
}

/*
 * Draws through board commands and checks the pixels of the rendered screen in native graphics
 * mode. drawn searches a box for any pixel whose three channels each fall on the same side as the
 * wanted colour, and near does the same in a 3x3 box. Exact getPixel checks are kept for filled
 * areas away from edges. Images are written first with image, so the path commands have files to
 * load.
 */
package evvadex.arduino.appgosu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

// V1 drawing, V2 commands and V0 XML commands, on the frame's pixels and in the media views
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest extends AppTest {

	// a pixel in the box whose channels lean the colour's way (edges and text are anti-aliased)
	static boolean drawn(Bitmap b, int x1, int y1, int x2, int y2, int color) {
		for (int x = x1; x <= x2; x++)
			for (int y = y1; y <= y2; y++) {
				int p = b.getPixel(x, y);
				if (close(Color.red(p), Color.red(color)) && close(Color.green(p), Color.green(color))
						&& close(Color.blue(p), Color.blue(color))) return true;
			}
		return false;
	}

	static boolean close(int seen, int wanted) {
		// A wanted channel above 127 must be seen above 100; otherwise it must be seen below 60.
		// For example, when looking for red (255,0,0), a pixel (200,30,20) passes and (90,30,20)
		// fails.
		return wanted > 127 ? seen > 100 : seen < 60;
	}

	static boolean near(Bitmap b, int x, int y, int color) {
		return drawn(b, x - 1, y - 1, x + 1, y + 1, color);
	}

	@Test
	public void v1Drawing() throws Exception {
		image("red.png", Color.RED);
		image("blue.png", Color.BLUE);
		connect();
		send("V1,1111,0,0,80,;");
		// After 1111 the background is exactly 0,0,80, so a corner pixel reads that value with no
		// anti-aliasing.
		assertEquals(Color.rgb(0, 0, 80), screen(app).getPixel(5, 5));
		send("V1,1161,255,0,0,;V1,1311,10,20,200,20,;V1,1141,0,255,0,;V1,1019,Hello,50,100,;V1,1011,Two,;V1,1012,50,200,;"
				+ "V1,1210,/mnt/sdcard/Download/red.png,;V1,1212,300,300,40,40,;"
				+ "V1,1213,/mnt/sdcard/Download/blue.png,350,350,40,40,;");
		Bitmap b = screen(app);
		// After 1161 sets 255,0,0, red is looked for at the midpoint of the 1311 coordinates 10,20
		// and 200,20.
		assertTrue(near(b, 100, 20, Color.RED));
		// The text is anti-aliased, so green is searched for in the box above y 100, the y given
		// to 1019. The 1012 text is found in the box above y 200.
		assertTrue(drawn(b, 50, 75, 150, 100, Color.GREEN));
		assertTrue(drawn(b, 50, 175, 150, 200, Color.GREEN));
		// The image from 1212 at 300,300, 40 by 40, and the one from 1213 at 350,350 cover 320,320
		// and 370,370 exactly.
		assertEquals(Color.RED, b.getPixel(320, 320));
		assertEquals(Color.BLUE, b.getPixel(370, 370));

		send("V1,1152,;V1,1311,10,40,200,40,;V1,1151,;");
		// After 1152 the line at y 40 is not drawn red, and after 1151 getFillColor_R reads -1.
		assertFalse(near(screen(app), 100, 40, Color.RED));
		assertEquals(-1, app.getFillColor_R());
		send("V1,1161,255,0,0,;V0,<SensorClue x1='100' y1='400' x2='100' y2='100'>rect</SensorClue>;");
		b = screen(app);
		// The V0 rect runs from 100,400 over 100 by 100 with no fill, so inside it keeps the
		// background while its edge near 100,450 is red.
		assertEquals(Color.rgb(0, 0, 80), b.getPixel(150, 450));
		assertTrue(near(b, 100, 450, Color.RED));
	}

	@Test
	public void v2Commands() throws Exception {
		image("red.png", Color.RED);
		connect();
		String wave = "";
		for (int i = 0; i < 469; i++) wave += "700,";
		send("V1,1111,0,0,0,;V1,1161,255,0,0,;V2,9010,0,500,10,500,20,500,30,500,40,500,50,500,60,500,70,500,80,500,90,500,;");
		// The 9010 points are x,y pairs along y 500, so the red line passes through 45,500.
		assertTrue(near(screen(app), 45, 500, Color.RED));
		send("V2,9011," + wave + ";");
		Bitmap b = screen(app);
		// After 9011, 45,500 is black again and red appears near y 700, from the 469 values of
		// 700.
		assertEquals(Color.BLACK, b.getPixel(45, 500));
		assertTrue(near(b, 200, 700, Color.RED));

		send("V2,9012,;V2,9017,;V2,9015,2,;");
		// 9012 answers "1123,9,abcABC123;" and 9017 answers "9017,1,0;", one after the other; 9015
		// with 2 asks for landscape.
		assertTrue(board.received().contains("1123,9,abcABC123;9017,1,0;"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.getRequestedOrientation());

		send("V1,1141,0,255,0,;V2,9014,Text,200,300,;V2,9991,;V2,9992,;V2,9993,;"
				+ "V2,9021,/mnt/sdcard/Download/red.png,100,100,40,40,1,;V2,9020,;");
		b = screen(app);
		assertTrue(drawn(b, 200, 275, 260, 300, Color.GREEN));
		assertEquals(Color.GREEN, b.getPixel(40, 60));
		assertEquals(Color.BLACK, b.getPixel(60, 60));
		// The red image from 9021 with a last field of 1 shows as cyan at 120,120.
		assertEquals(Color.CYAN, b.getPixel(120, 120));
		app.image(app.img, 400, 100, 20, 20); // inverted twice
		assertEquals(Color.RED, screen(app).getPixel(410, 110));
		send("V2,9998,;");
		assertEquals(Color.GREEN, screen(app).getPixel(60, 60));

		new File("/mnt/sdcard/frame2.png").delete();
		// 9018 saves the frame under Download. The name with ../ writes nothing outside that
		// folder.
		send("V2,9018,frame.png,;V2,9018,../frame2.png,;");
		Bitmap saved = BitmapFactory.decodeFile("/mnt/sdcard/Download/frame.png");
		assertEquals(Color.GREEN, saved.getPixel(60, 60));
		assertFalse(new File("/mnt/sdcard/frame2.png").exists());
	}

	@Test
	public void xmlShapes() throws Exception {
		connect();
		send("V0,<SensorClue r='0' g='0' b='0'>background</SensorClue>;V0,<SensorClue r='0' g='255' b='0'>fill</SensorClue>;"
				+ "V0,<SensorClue r='255' g='0' b='0'>stroke</SensorClue>;"
				+ "V0,<SensorClue x1='20' y1='100' x2='60' y2='60'>rect</SensorClue>;"
				+ "V0,<SensorClue x1='200' y1='130' w1='80' h1='80'>ellipse</SensorClue>;"
				+ "V0,<SensorClue x1='300' y1='100' x2='380' y2='100' x3='340' y3='180'>triangle</SensorClue>;"
				+ "V0,<SensorClue x1='20' y1='250' x2='200' y2='250'>line</SensorClue>;"
				+ "V0,<SensorClue x1='240' y1='350' w1='100' h1='100' sta='0' sto='90'>arcDeg</SensorClue>;"
				+ "V0,<SensorClue>noFill()</SensorClue>;V0,<SensorClue x1='20' y1='450' x2='60' y2='60'>rect</SensorClue>;"
				+ "V0,<SensorClue>noStroke()</SensorClue>;V0,<SensorClue x1='20' y1='550' x2='200' y2='550'>line</SensorClue>;");
		Bitmap b = screen(app);
		// Fill green and stroke red apply to every later shape. The rect at 20,100, 60 by 60, is
		// green at 50,130 with a red edge near 20,130.
		assertEquals(Color.GREEN, b.getPixel(50, 130));
		assertTrue(near(b, 20, 130, Color.RED));
		assertEquals(Color.GREEN, b.getPixel(200, 130));
		// 165,95 lies outside the 80 by 80 ellipse placed at 200,130, so it stays black.
		assertEquals(Color.BLACK, b.getPixel(165, 95));
		assertEquals(Color.GREEN, b.getPixel(340, 120));
		assertTrue(near(b, 100, 250, Color.RED));
		assertEquals(Color.GREEN, b.getPixel(220, 370));
		assertEquals(Color.BLACK, b.getPixel(260, 370));
		assertEquals(Color.BLACK, b.getPixel(220, 330));
		// After noFill the second rect is black inside with a red edge, and after noStroke the
		// line at y 550 is not red.
		assertEquals(Color.BLACK, b.getPixel(50, 480));
		assertTrue(near(b, 20, 480, Color.RED));
		assertFalse(near(b, 100, 550, Color.RED));
	}

	@Test
	public void xmlText() throws Exception {
		connect();
		send("V0,<SensorClue r='0' g='255' b='0'>fill</SensorClue>;V0,<SensorClue x1='40'>textSize</SensorClue>;"
				+ "V0,<SensorClue s='Hi' x1='20' y1='300'>text</SensorClue>;"
				+ "V0,<SensorClue r='255' g='0' b='0'>stroke</SensorClue>;"
				+ "V0,<SensorClue s='Yo' x1='120' y1='300'>text2</SensorClue>;"
				+ "V0,<SensorClue s='Box' x1='250' y1='300' w1='150' r1='0' g1='0' b1='255'>textBox</SensorClue>;"
				+ "V0,<SensorClue s='1.0'>checkVer()</SensorClue>;V0,<SensorClue>nop()</SensorClue>;V0,<Other>nop()</Other>;");
		Bitmap b = screen(app);
		assertTrue(drawn(b, 20, 265, 80, 300, Color.GREEN));
		assertTrue(drawn(b, 120, 265, 180, 300, Color.GREEN));
		assertTrue(drawn(b, 250, 265, 330, 300, Color.GREEN));
		// The textBox with r1, g1, b1 of 0,0,255 is blue at 390,290, inside the 150 wide box that
		// starts at 250.
		assertEquals(Color.BLUE, b.getPixel(390, 290));
		assertTrue(drawn(b, 10, 30, 60, 50, Color.GREEN));
		assertTrue(drawn(b, 120, 25, 300, 50, Color.WHITE));
	}

	@Test
	public void xmlButtonImageAndMouse() throws Exception {
		image("red.png", Color.RED);
		connect();
		send("V0,<SensorClue s='Go' x1='100' y1='650' w1='120' h1='60' id1='2'>makeButton</SensorClue>;"
				+ "V0,<SensorClue s='red.png' x1='300' y1='650' w1='40' h1='40'>image</SensorClue>;"
				+ "V0,<SensorClue>mouseXY()</SensorClue>;");
		assertEquals(Color.RED, screen(app).getPixel(320, 670));
		// With no touch yet, the mouseXY reply carries 0,0.
		assertTrue(board.received().contains(">mouseXY,0,0,"));
		Button go = (Button) app.btnA[2].getView();
		assertEquals("Go", go.getText().toString());
		go.performClick();
		// Clicking the button with id 2 sends 5011, the id, and _null_.
		until(() -> board.received().endsWith("5011,2,_null_;"));
	}

	@Test
	public void xmlSoundAndVideo() throws Exception {
		// Registers beep.mp3 as 1000 ms of media so its prepare succeeds; the create listener
		// captures the player the app makes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/mnt/sdcard/Download/beep.mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
		connect();
		send("V0,<SensorClue s='beep.mp3'>sound</SensorClue>;");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
		send("V0,<SensorClue>stopSound()</SensorClue>;");
		// stopSound pauses the player rather than releasing it.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player[0]).getState());

		send("V0,<SensorClue s='clip.mp4' x1='0' y1='0' w1='200' h1='150'>loadVideo</SensorClue>;"
				+ "V0,<SensorClue>playVideo()</SensorClue>;");
		VideoView video = (VideoView) app.videoView.getView();
		assertEquals("/mnt/sdcard/Download/clip.mp4", shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		send("V0,<SensorClue>stopVideo()</SensorClue>;");
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		// stopVideo both stops the view and removes it from its parent.
		assertNull(video.getParent());
	}
}

// Stand-in for Processing's Android runtime and renderer (processing-core 2, whose PApplet is an
// Activity, is not served). Only what the sketch calls: the sketch is its own Activity, draws on an
// android.graphics Bitmap the size of the View that shows it, runs setup() once that View has its
// size and then draw() at frameRate on the main thread; touches and keys reach the sketch as in
// Processing.
package processing.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import processing.data.XML;

public class PApplet extends Activity {
	public static final int CORNER = 0;
	public static final int CLOSE = 2;
	public static final int CENTER = 3;
	public static final int LEFT = 37;
	public static final int PORTRAIT = 1;
	public static final int LANDSCAPE = 2;
	public static final int TRIANGLES = 9;
	public static final int PIE = 3;
	public static final int INVERT = 13;

	public int width, height;
	public int displayWidth, displayHeight;
	public int mouseX, mouseY;
	public int frameCount = 0;

	Bitmap frame;
	Canvas g;
	Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean fill = true, stroke = true;
	int shapeKind;
	ArrayList<float[]> vertices = new ArrayList<float[]>();
	View surface;
	Handler handler = new Handler(Looper.getMainLooper());
	long frameDelay = 1000 / 60;

	// draws a frame, then asks for the next one
	Runnable frameLoop = new Runnable() {
		public void run() {
			frameCount++;
			draw();
			surface.invalidate();
			handler.postDelayed(this, frameDelay);
		}
	};

	public void setup() {
	}

	public void draw() {
	}

	public void mousePressed() {
	}

	public void mouseReleased() {
	}

	//==============================================================
	// Activity life
	//===============================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		fillPaint.setColor(0xffffffff);
		strokePaint.setColor(0xff000000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(1);
		fillPaint.setTextSize(12);
		surface = new View(this) {
			// the sketch is the size of this view: its frame is made, and setup() runs, once the
			// view has its size (the sketch's own onCreate() has returned by then)
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				if (frame != null || w == 0 || h == 0) return;
				width = w;
				height = h;
				frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				g = new Canvas(frame);
				handler.post(new Runnable() {
					public void run() {
						setup();
						handler.postDelayed(frameLoop, frameDelay);
					}
				});
			}

			@Override
			protected void onDraw(Canvas canvas) {
				if (frame != null) canvas.drawBitmap(frame, 0, 0, null);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				mouseX = (int) event.getX();
				mouseY = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) mousePressed();
				if (event.getAction() == MotionEvent.ACTION_UP) mouseReleased();
				return true;
			}
		};
		setContentView(surface);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(frameLoop);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return surfaceKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return surfaceKeyUp(keyCode, event);
	}

	public boolean surfaceKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean surfaceKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	public void orientation(int which) {
		setRequestedOrientation(which == LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void frameRate(float fps) {
		frameDelay = (long) (1000 / fps);
	}

	//==============================================================
	// Colours
	//===============================================================

	public void background(float gray) {
		background(gray, gray, gray);
	}

	public void background(float r, float gg, float b) {
		g.drawColor(color(r, gg, b));
	}

	public void fill(float gray) {
		fill(gray, gray, gray);
	}

	public void fill(float r, float gg, float b) {
		fill = true;
		fillPaint.setColor(color(r, gg, b));
	}

	public void noFill() {
		fill = false;
	}

	public void stroke(float r, float gg, float b) {
		stroke = true;
		strokePaint.setColor(color(r, gg, b));
	}

	public void noStroke() {
		stroke = false;
	}

	static int color(float r, float g, float b) {
		return 0xff000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	static int clamp(float v) {
		return (int) Math.max(0, Math.min(255, v));
	}

	//==============================================================
	// Text
	//===============================================================

	public void textSize(float size) {
		fillPaint.setTextSize(size);
	}

	/**
	 * Any value but CENTER aligns text left here, whereas Processing also supports RIGHT.
	 */
	public void textAlign(int align) {
		fillPaint.setTextAlign(align == CENTER ? Paint.Align.CENTER : Paint.Align.LEFT);
	}

	public float textWidth(String s) {
		return fillPaint.measureText(s);
	}

	// x, y is the baseline's start (its middle with CENTER)
	public void text(String s, float x, float y) {
		g.drawText(s, x, y, fillPaint);
	}

	//==============================================================
	// Shapes
	//===============================================================

	void paint(Path path) {
		if (fill) g.drawPath(path, fillPaint);
		if (stroke) g.drawPath(path, strokePaint);
	}

	public void rect(float x, float y, float w, float h) {
		Path p = new Path();
		p.addRect(x, y, x + w, y + h, Path.Direction.CW);
		paint(p);
	}

	// x, y is the centre
	public void ellipse(float x, float y, float w, float h) {
		Path p = new Path();
		p.addOval(new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2), Path.Direction.CW);
		paint(p);
	}

	public void line(float x1, float y1, float x2, float y2) {
		if (stroke) g.drawLine(x1, y1, x2, y2, strokePaint);
	}

	public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		paint(p);
	}

	// angles in radians, clockwise from 3 o'clock; PIE joins the ends to the centre
	public void arc(float x, float y, float w, float h, float start, float stop, int mode) {
		RectF oval = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
		float a = (float) Math.toDegrees(start);
		float sweep = (float) Math.toDegrees(stop - start);
		if (fill) g.drawArc(oval, a, sweep, mode == PIE, fillPaint);
		if (stroke) g.drawArc(oval, a, sweep, mode == PIE, strokePaint);
	}

	public void beginShape() {
		beginShape(0);
	}

	public void beginShape(int kind) {
		shapeKind = kind;
		vertices.clear();
	}

	public void vertex(float x, float y) {
		vertices.add(new float[] { x, y });
	}

	// TRIANGLES takes the vertices three at a time; any other kind is one polygon
	public void endShape(int mode) {
		int step = shapeKind == TRIANGLES ? 3 : vertices.size();
		for (int i = 0; step > 0 && i + step <= vertices.size(); i += step) {
			Path p = new Path();
			p.moveTo(vertices.get(i)[0], vertices.get(i)[1]);
			for (int j = i + 1; j < i + step; j++) p.lineTo(vertices.get(j)[0], vertices.get(j)[1]);
			if (mode == CLOSE || shapeKind == TRIANGLES) p.close();
			paint(p);
		}
	}

	//==============================================================
	// Images and files
	//===============================================================

	public PImage loadImage(String path) {
		Bitmap b = BitmapFactory.decodeFile(path);
		if (b == null) {
			println("Could not load the image " + path);
			return null;
		}
		return new PImage(b.copy(Bitmap.Config.ARGB_8888, true));
	}

	public void imageMode(int mode) {
		// CORNER, the only mode the sketch uses, is the default
	}

	public void image(PImage img, float x, float y) {
		g.drawBitmap(img.bitmap, x, y, null);
	}

	public void image(PImage img, float x, float y, float w, float h) {
		g.drawBitmap(img.bitmap, null, new RectF(x, y, x + w, y + h), null);
	}

	/**
	 * The path is used exactly as given, whereas Processing replaces a run of # signs with the
	 * frame number.
	 */
	public void saveFrame(String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			println("saveFrame: " + e.getMessage());
		}
	}

	public XML parseXML(String data) {
		try {
			return XML.parse(data);
		} catch (Exception e) {
			println("parseXML: " + e.getMessage());
			return null;
		}
	}

	//==============================================================
	// Helpers
	//===============================================================

	public static void println(String s) {
		System.out.println(s);
	}

	public static String str(int x) {
		return String.valueOf(x);
	}

	/**
	 * A null string throws here, whereas Processing returns null; Processing also turns
	 * non-breaking spaces into spaces before trimming.
	 */
	public static String trim(String s) {
		return s.trim();
	}

	public static int parseInt(float f) {
		return (int) f;
	}

	public static byte parseByte(int x) {
		return (byte) x;
	}

	public static float radians(float degrees) {
		return (float) Math.toRadians(degrees);
	}
}

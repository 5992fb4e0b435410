/*
 * Turns the sketch into a remote display and widget surface driven by a Bluetooth peer. Incoming
 * bytes are bit-rotated back to text and appended to `info`. Each frame, `draw` pops one
 * ';'-terminated command and routes it by its "V0", "V1" or "V2" prefix: V0 goes to the XML
 * drawing parser, V1 and V2 go to the numeric-id switches. Those handlers draw on the canvas, fill
 * fixed-size widget slot arrays, play media, vibrate or open dialogs. User input comes back over
 * `bt.broadcast` as "type,id,value;" strings. `isConfiguring` splits the lifetime: the first frame
 * shows the paired-device list, and only after that are data accepted and commands run. A save
 * session opened by command 8023 records commands into a private file, which `AppLoading` puts
 * back into `info` at the next start. Command coordinates use a 480x800 virtual space that xf and
 * yf scale to the screen.
 */
package evvadex.arduino.appgosu;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apwidgets.APAnalogClock;
import apwidgets.APButton;
import apwidgets.APCompoundButton;
import apwidgets.APEditText;
import apwidgets.APRadioButton;
import apwidgets.APRadioGroup;
import apwidgets.APTextView;
import apwidgets.APVideoView;
import apwidgets.APWidget;
import apwidgets.APWidgetContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;
import processing.data.XML;

/**
 * The connection callback lets a device chosen by name be handed to bt.connectToDeviceByName;
 * everything else runs on the Processing draw loop and the widget click callbacks.
 */
public class C6_dialog_A3 extends PApplet implements OnAGBtConnectionListner
{
	/**
	 * Value 2 turns on only the touch-coordinate prints in draw; any other value besides 1 and 2
	 * prints nothing.
	 */
	int debug_f = 0; // 1: debug mode ON ,  0: debug mode Off
	public int i_test1, i_test2;

	TextView tv1;

	AppGosuData mAppGosu;
	/**
	 * Created in onCreate, so setup, draw and every send path assume it is non-null.
	 */
	KetaiBluetooth2 bt;
	
	
	
	/**
	 * Stays true until the first draw has shown the device list; while true, onBluetoothDataEvent
	 * drops every incoming byte and draw runs only the list branch.
	 */
	boolean isConfiguring = true;
	

	// for BT function
	byte [] txData = new byte[1];
	/**
	 * Holds the bytes of the reply to the XML mouseXY() command.
	 */
	byte [] txData_HW;
	
	// Display Setting
	int sizable_x = 480;
	/**
	 * Virtual design size; xf, yf, ixf and iyf scale between it and the real width and height, and
	 * command 8020 can switch it to the display size or back to 480x800.
	 */
	int sizable_y = 800;

	// button setting
	APButton btnA[];
	/**
	 * Each widget family uses the same slot pattern: an object array, a parallel int flag array
	 * where nonzero means the slot is taken, and a fixed capacity checked by its new... method.
	 */
	int button_count_max = 100;
	int btn_flag[];
	/**
	 * Filled from the XML makeButton ct1 attribute and zeroed by clearAll.
	 */
	char btn_tx_char[];
	
	// textView setting
	APEditText textField; 
	APEditText editTextA[];
	int editText_count_max = 100; 
	/**
	 * Non-empty exactly while a video widget sits in widgetContainer, so loadVideo, stopVideo()
	 * and clearAll know to remove it first.
	 */
	String videoName = "";
	/**
	 * Non-empty while a sound was started and not yet paused; stopSound() and clearAll test it
	 * before pausing.
	 */
	String soundName = ""; 
	int editText_flag[];
	
	// image button setting
	imageButton imageButtonA[];
	imageButton imageButton_bt_init;
	int imageButton_flag[];
	int imageButton_count_max = 100;
	
	// rect mouse event setting
	mousePressRect mousePressRectA[];
	int mousePressRect_flag[];
	int mousePressRect_count_max = 100;
	
	// AG Ver2
	AGSeekBar2 AGSeekBar2A[];
	int AGSeekBar2_flag[];
	int AGSeekBar2_count_max = 100;
	
	// AGTextView Ver2
	AGTextView AGTextViewA[];
	int AGTextView_flag[];
	/**
	 * Text views get a larger capacity than the other families (500 slots instead of 100).
	 */
	int AGTextView_count_max = 500;
	
	// AGCheckBox
	AGCheckBox AGCheckBoxA[];
	int AGCheckBox_flag[];
	int AGCheckBox_count_max = 100;
	
	// AGSwitch2
	AGSwitch2 AGSwitch2A[];
	int AGSwitch2_flag[];
	int AGSwitch2_count_max = 100;

	// for app vibrate
	Vibrator vibe2; 
		
	// for Button 		
	APButton buttonTest;
	APButton buttonTest2;
	AGSwitch2 sBox1;
	/**
	 * While 1, cmd_processing throws away the next command it pops; AppLoading sets it to 0 so the
	 * first replayed saved command is kept.
	 */
	int isFirstCmd = 1;

	// Media
	APMediaPlayer2 sound1;
	APVideoView videoView;
	PImage img,img1,img2,img_capture;
	
	// for tView3
	AGTextView tView1;
	AGTextView tView2;
	AGTextView tView3;
	APAnalogClock ck;
	
	// for dialog
	DialogFragment dialogBox1;
	DialogFragment numberPickerBox1;
	DialogFragment progressBox1;
	DialogFragment goodsIntro1;
	DialogFragment btList2;

	// for WidgetContainer
	APWidgetContainer widgetContainer;
	
	// for radio button
	APRadioButton rbtn1, rbtn2, rbtn3;
	APRadioGroup radioGroup;
	
	// for text
	String name = "";
	String com_name = "SensorClue";
	String cmd = "";
	/**
	 * Kept in virtual units; the XML textSize command scales it with yf before applying it.
	 */
	int i_textSize = 30;
	
	// for fill and stroke and background color
	int r= 255, g = 255, b= 255;
	int stroke_R = 255;
	int stroke_G = 255;
	int stroke_B = 255;
	int fill_R = 255;
	int fill_G = 255;
	int fill_B = 255;
	/**
	 * Background colour, also used by text2 and textBox to paint over old text.
	 */
	int bk_r = 0, bk_g = 0, bk_b = 0;
	
	// function test
	showToast sT;
	
	// AppGosu
	int AppGosuSave_flag = 0;
	/**
	 * Raw commands joined with ';', in the same wire format as info, so AppLoading can feed the
	 * file straight back into the buffer.
	 */
	String AppGosuSave_info = "";
	int index = 0;
	
	// for setDelayEvent_SeekBar
	int mSetDelayEventSeekBar = 10;
	
	// for AppGosu Saving
	showToast showToast_temp;
	/**
	 * Private file name shared by AppSave (write) and AppLoading (read).
	 */
	String AG_filename = "AG_fileV1";
	
	int oneTime = 1;
	
	// for BT status
	int BT_connected_flag = 0;
	/**
	 * Kept so the toast object stays referenced after construction; creating a showToast already
	 * displays it.
	 */
	showToast showToast1;

	
	// for info
	String xml_data = "";
	int btOK = 0;
	/**
	 * Receive buffer of decoded text; cmd_processing takes commands from the front,
	 * onBluetoothDataEvent appends at the back, and it is wiped once it passes 3333 characters.
	 */
	String info = "";
	
	// for goods intro
	SharedPreferences sPref;
	
	// for lcd_display
	int lcd_x = 0;
	int lcd_y = 0;
	int bg_color = 0;
	String lcd_text = "";
	int lcd_size = 20;
	int line_stroke = 255;
	/**
	 * Sample commands in the wire format: a version tag, a comma, then an XML element (V0) or a
	 * numeric id followed by comma-separated fields (V1), each ended by ';'.
	 */
	String initCmd1 = "V0,<SensorClue r='10' g='50' b='70'>background</SensorClue>;";
	String initCmd2 = "V0,<SensorClue r='250' g='250' b='200'>fill</SensorClue>;V1,5011,OK,100,500,120,80,1,</SensorClue>;";
	String initCmd3 = "V0,<SensorClue s='AppGosu SAVE' x1='120' y1='100'>text</SensorClue>;V0,<SensorClue x1='100' y1='250' x2='50' y2='50'>rect</SensorClue>;";
	
	// for command processing
	String cmd_remain = "";
	/**
	 * Holds 1011 or 1210 while a two-part text or image command waits for its coordinate half.
	 */
	int cmd_pending = 0;
	String cmd_string = "";
	int wave_x[] = new int[10];
	int wave_y[] = new int[10];
	/**
	 * Trace samples for command 9011; wave[0] carries the last point of the previous trace into
	 * the next one.
	 */
	int wave[] = new int[500];

	/**
	 * 1000 routes the next command to XML_parsing, 1001 to idCmd_processing, and 1002 to both id
	 * switches. An unknown prefix leaves it unchanged.
	 */
	int version_check_id = 1001;
    
	/**
	 * Builds bt before setup runs, because setup calls bt.start and draw polls bt from its first
	 * frame.
	 */
	public void onCreate(Bundle savedInstanceState) 
  	{ 
  	  orientation(PORTRAIT);
  	  super.onCreate(savedInstanceState); 
  	  bt = new KetaiBluetooth2(this);
  	  
  	} 
	
	/**
	 * Receives a device name chosen in the list dialog; listId is not used.
	 */
	public void OnAGBtConnectionMethod(String btName, int listId)
	{
	  if (bt != null) {
		  bt.connectToDeviceByName(btName);
		}
	  if(debug_f==1) println("bt event Received : " + btName);
	} 
  
	/**
	 * Passes every activity result to bt without looking at requestCode.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
  	{ 
  	  bt.onActivityResult(requestCode, resultCode, data); 
  	} 

	
	/**
	 * Scales a virtual x to screen pixels. With width 1080 and sizable_x 480 the factor is 2.25,
	 * so xf(100) = 225. Truncation means small values can round down, e.g. xf(1) = 2.
	 */
	public int xf(int x1)
	{
		return PApplet.parseInt((float) width/sizable_x * x1);
	}
	
	/**
	 * Inverse of xf, used to report touches in virtual units: with width 1080, a touch at pixel
	 * 225 gives ixf(225) = 100.
	 */
	public int ixf(int x2)
	{
		return PApplet.parseInt((float) sizable_x/width * x2);
	}	
	
	/**
	 * Scales a virtual y: with height 1920 and sizable_y 800 the factor is 2.4, so yf(50) = 120.
	 */
	public int yf(int y1)
	{
		return PApplet.parseInt((float) height/sizable_y * y1);
	}	
	public int iyf(int y2)
	{
		return PApplet.parseInt((float) sizable_y/height * y2);
	}	
	
	/**
	 * The float overloads still truncate through parseInt, so they return whole numbers stored as
	 * floats.
	 */
	public float xf(float x1)
	{
		return PApplet.parseInt((float) width/sizable_x * x1);
	}
	
	public float yf(float y1)
	{
		return PApplet.parseInt((float) height/sizable_y * y1);
	}	

	/**
	 * Records the fill colour for the getters; noFill paths store -1, -1, -1 so readers can tell
	 * that no fill is active.
	 */
	public void setFillColor(int r, int g, int b)
	{
		fill_R = r;
		fill_G = g;
		fill_B = b;
	}

	public int 	getFillColor_R()
	{
		return fill_R;
	}
	public int 	getFillColor_G()
	{
		return fill_G;
	}
	public int 	getFillColor_B()
	{
		return fill_B;
	}
	
	/**
	 * Stores the intro flag under "AG_Pref"; commit writes synchronously before returning.
	 */
	public void setSharedPref(int intro)
	{
		sPref = getApplicationContext().getSharedPreferences("AG_Pref", MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		ed.putInt("Pref_intro",intro); 
		ed.commit();		
	}
	
	/**
	 * Returns 0 when the key was never stored, which makes view_init show the intro dialog.
	 */
	public  int getSharedPref()
	{
		sPref = getApplicationContext().getSharedPreferences("AG_Pref", MODE_PRIVATE);
		return sPref.getInt("Pref_intro", 0);
	}

	
	// *************** page dedicated section ********************
	public void view_init_test_in_draw()
	{
		AGSeekBar2_init();
		AGSeekBar2_flag[1] = newAGSeekBar2(50, 100, 200, 10, 100,50, 1);
		AGSeekBar2_flag[2] = newAGSeekBar2(50, 200, 300, 10, 100, 50, 2);
		AGSeekBar2_flag[3] = newAGSeekBar2(50, 300, 200, 10, 100, 50, 3);
		AGSeekBar2_flag[4] = newAGSeekBar2(50, 400, 300, 10, 100, 50, 4);		


		// standard Button
    	buttonTest = new APButton(370, 700, "Test");
    	widgetContainer.addWidget(buttonTest); //place button in container

    	buttonTest2 = new APButton(370, 620, "Test2");
    	widgetContainer.addWidget(buttonTest2); //place button in container
	}	

	// *************** page dedicated section ********************
	public void view_init_test()
	{
		background(50);
		stroke(200,0,0);
		rect(100, 50, 50, 50);
		
		// Positions go through xf and yf so the test layout keeps its place on any screen size.
		tView2 = new AGTextView(xf(100),yf(700),xf(150),yf(80),"12345",yf(50));
		widgetContainer.addWidget(tView2);
		
		// standard Tval
		tView3 = new AGTextView(xf(50), yf(600), "abcdefg", yf(50));
		tView3.setText("12345");
		tView3.setTextColor(250, 190, 10, 155);
		widgetContainer.addWidget(tView3);
		tView3.setText("abc ABC");	
	}

	// *************** page dedicated section ********************
	public void setup()
  	{
		orientation(PORTRAIT );
		// draw pops at most one command per frame, so this rate caps command throughput at roughly
		// 100 commands per second.
		frameRate(100);
		sizable_x = 480; sizable_y = 800;
		view_init();
		
		bt.start();

		isConfiguring  = true;
		
		// The second view_init repaints the splash; showAGGoodsIntro dismisses the dialog from the
		// first call, so only one intro stays open.
		view_init();
		setting_init();
		btn_init();
		editText_init();
		sound1 = new APMediaPlayer2(this);
		imageButton_init();
		mousePressRect_init();
		vibe2 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		AGTextView_init();

		AGCheckBox_init();
		AGSeekBar2_init();
		AGSwitch2_init();
		AppLoading();
  	}
  
	/**
	 * Reads the saved session one character at a time and appends it to info. If the file is
	 * missing, the exception is swallowed and info and isFirstCmd stay as they were.
	 */
	public void AppLoading() {
		try
		{
			InputStreamReader fin = new InputStreamReader(openFileInput(AG_filename));
			int c;
			String saved="";
			while( (c = fin.read()) != -1)
			{
				saved = saved + Character.toString((char)c);
			}
			info = info + saved;
			// Clearing the flag keeps the first replayed command, which would otherwise be thrown
			// away like the first live command.
			isFirstCmd = 0;
			fin.close();
		}
		catch (Exception ex2)
		{
			if(debug_f==1) println("error!!!! AppLoading() *********************************");
		}
	}

	/**
	 * Overwrites the private file with the recorded session. Returns 1 on success and 0 on any
	 * exception, and command 8027 shows its toast only on 1.
	 */
	public int AppSave() {
	    String string2 = AppGosuSave_info;
	    FileOutputStream outputStream;

	    try {
	      outputStream = openFileOutput(AG_filename, Context.MODE_PRIVATE);
	      outputStream.write(string2.getBytes());
	      outputStream.close();
	      if(debug_f==1) println("++++++++++++ AppSaving OK ");
	      return 1;
	    } catch (Exception e) {
	    	if(debug_f==1) println("error!!!! AppSave() *********************************");
	    	return 0;
	    }
	  }

	/**
	 * Toasts must be created on the UI thread, while draw runs on the sketch thread, so the call
	 * is posted with runOnUiThread.
	 */
	public void showBtConnectedToast() {
		
		try {
		      runOnUiThread(new Runnable()
		    {
		        public void run()
		        {
			      Toast.makeText(C6_dialog_A3.this.getApplicationContext(), "bluetooth connected.", Toast.LENGTH_SHORT).show();
		      }
		    });
		  }
		  catch (Exception ex)
		  {
		    ex.printStackTrace();
		 
		  }
		

	}
	
	// *************** page dedicated section ********************
	public void draw() 		// Draw Method 
  	{ 	
		if(oneTime == 1)
		{
			oneTime = 0;
		}

		if(isConfiguring == false)
		{
			if( BT_connected_flag == 0)
			{
			  // bt raises a connecting flag, and resetting it with setBtConnecting(0) makes the
			  // progress dialog appear once per attempt instead of every frame.
			  if (bt.getBtConnecting())
			  {
				if (progressBox1 != null) progressBox1.dismiss();
			    showAGProgressDialogBox(bt.getBtName() + "  " + bt.getBtAddress(), "BT connecting ....", 101);
			    bt.setBtConnecting(0);
			  }
			  if (bt.getBtFail())
			  {
			      if (progressBox1 != null) progressBox1.dismiss();
			    showToast_temp = new showToast(" Fail to connection !!! ");
			    showAGDialogMessage("Bluetooth fail", "Please, restart.", 9111);
			    bt.setBtFail(0);
			  }

			  // BTisConnected returns the same empty string literal when nothing is connected, so
			  // this reference comparison tells the two cases apart.
			  if (BTisConnected() != "")
			  {
				  BT_connected_flag = 1;
				  if (progressBox1 != null) progressBox1.dismiss();
				  if(debug_f==1) println("BT+++++++++");				  
				  // Discards whatever text is buffered when the link first comes up, then
				  // announces the connection to the peer with "8019,1,1;".
				  info = "";
				    sendMessage1("8019", "1", "1");
				  showBtConnectedToast();
			  }
			}			

			  // Checked only after a connection was seen, so a disconnect dialog cannot appear
			  // before the first connect; the flag reset makes it appear once.
			  if ((BT_connected_flag == 1) && (bt.getBtSystemOut()))
			  {
			    showAGDialogMessage("information", "Bluetooth Disconnected !", 9111);
			    bt.setBtSystemOut(0);
			  }
			int i;

			try
			{
				// Wrapped so an exception in one command is swallowed and the frame still redraws
				// buttons and streams touches.
				cmd_processing();
			}
			catch (Exception e2)
			{
				if(debug_f==1) println("error!!!! cmd_processing() *********************************");
			}
 				
				// Image buttons are canvas drawings, not widgets, so they are redrawn every frame
				// to show the pressed image while a finger is on them.
				for(i=0;i<imageButton_count_max;i++)
				{
					if(imageButton_flag[i] == 1)
						imageButtonA[i].display();
				}
				for(i=0;i<mousePressRect_count_max;i++)
				{
					// While a rectangle is touched, every tenth frame sends its id with the
					// virtual x (5061) and y (5063); at 100 frames per second that is about ten
					// pairs a second. mouseReleased zeroes the mouse position, which stops the
					// stream.
					if((mousePressRect_flag[i] == 1) && (mousePressRectA[i].isTouched()) && ((frameCount%10) == 0) )
					{
						sendMessage1("5061", str(i), str(ixf(mouseX)) );  
						sendMessage1("5063", str(i), str(iyf(mouseY)) ); 
						if(debug_f==2) println("********* Touch event ************ X : " + str(ixf(mouseX)) + "  Y : " + str(iyf(mouseY)));
						if(debug_f==2) println("********* frame Count : " + index++);
					}
				}
				
		} 
		else {
		      // Runs on one frame only: shows the paired names with id 9002, then clears
		      // isConfiguring so the next frame takes the connected branch.
		      ArrayList<String> btNames = bt.getPairedDeviceNames();
		      if (debug_f == 1) {
		        println("btName --------------> " + btNames);
		      }
		      if (btNames != null) {
		        showAGBtListView(btNames, 9002);
		      }
		      isConfiguring = false;

		      // For an empty list, two placeholder lines are appended to the same list object
		      // after it was passed to the dialog.
		      if (btNames.isEmpty()) {
		        btNames.add("not paired bluetooth");
		        btNames.add("Please, Go to bluetooth setup menu.");
		      }

				
		}
  	}
  
	/**
	 * Returns "" when no device is connected; otherwise a non-empty string built from the
	 * connected-device list, added once per device.
	 */
	public String BTisConnected()
	{
		String btinfo = "";
		ArrayList<String> devices = bt.getConnectedDeviceNames();
		for(String s : devices)
		{
			btinfo += devices;
			if(debug_f==1) println("btinfo : " + btinfo);
		}
		return btinfo;
	}
	
  
	/**
	 * Builds a multi-line status text from bt's server, discoverable and connected-device state.
	 */
	public String getBluetoothInformation()
	{
		String btInfo = "Server Running: ";
		btInfo += bt.isStarted() + "\n";
		btInfo += "Device Discoverable: " + bt.isDiscoverable() + "\n";

		btInfo += "\nConnected Devices: \n";
		ArrayList<String> devices = bt.getConnectedDeviceNames();
		for (String device : devices)
		{
			btInfo += device + "\n";
		}
		
		return btInfo; 
	}
	
	// *************** page dedicated section ********************
	public void setting_init()
	{
	}
	
	// initialize page
	public void view_init()
  	{
		background(0); fill(r,g,b);
		textSize(height/12); textAlign(CENTER);
		text("AppGosu", width/2, yf(200));
		
		textSize(height/25); textAlign(CENTER);
		text("by  widgetmaker.example", width/2, yf(400));	

		textSize(height/30); textAlign(CENTER);
		text("Please,", width/2, yf(600));	
		text("Connect AppGosu PRISM.", width/2, yf(650));	
		

		textSize(i_textSize); textAlign(LEFT);

	    if (getSharedPref() == 0) {
	        showAGGoodsIntro("AppGosu","",9112);
	      }		
  	}
 
	/**
	 * Builds "type,id,message;" and broadcasts it: sendMessage1("5125", "2", "37") sends
	 * "5125,2,37;". Outgoing bytes are sent as-is; they do not go through the bit rotation applied
	 * to incoming data.
	 */
	public void sendMessage1(String  type1, String id1, String message1)
	{  
		String event = type1;
			event += "," + id1;
			event += "," + message1 + ";";
			if(debug_f==1) println("tx data ----> " + event);
		bt.broadcast(event.getBytes());
	} 

	/**
	 * Throttles by frame number: with t = 10 a send happens only while frameCount is a multiple of
	 * 10. Several calls made during the same matching frame all go through.
	 */
	public void sendMessageThread(String type1, String id1, String message1, int t)
	{  
		if((frameCount % t) == 0)
		{
			sendMessage1(type1, id1, message1);
		}
	}

	// *************** special event in DEEP ********************
 	public void onClickWidget(APWidget widget) 
	{
    	if (widget == buttonTest) 
    	{
    		tView1 = new AGTextView(xf(100),yf(500),xf(150),yf(80),"12345",yf(50));
    		widgetContainer.addWidget(tView1);
     	}
    	if (widget == buttonTest2) 
    	{
    		tView1.setTextSize(30);
     	}
    	
    	for(int i=0;i<AGCheckBox_count_max;i++)
    	{
      		if(widget == AGCheckBoxA[i])
          	{   
        		// Reports the new state as 1 or 0, e.g. "5095,3,1;" when checkbox slot 3 becomes
        		// checked.
        		int set1 = AGCheckBoxA[i].isChecked() ? 1 : 0;
				
          		sendMessage1("5095", str(i),  str(set1)); 
          		if(debug_f==1) println("AGCheckBox : " + i + "   set :" + set1);
          	}        	
    	}

    	for(int i=0;i<button_count_max;i++)
    	{
      		if(widget == btnA[i])
          	{   
				// Buttons send "5011,<slot>,_null_;", with the literal _null_ as the value field.
				String event = "5011,";
				event += i + ",";
				event += "_null_" + ";";
				bt.broadcast(event.getBytes());
          	}        	
    	}  

    	for(int i=0;i<editText_count_max;i++)
    	{
       		if(widget == editTextA[i])
          	{ 
          		String editText_data = editTextA[i].getText();
          		// An empty field is sent as _null_ so the value field is never blank; the message
          		// ends with ",;".
          		if(editText_data.equals("")) editText_data = "_null_";
   	    		// Clearing focus hides the cursor after the keyboard's done action before the text
   	    		// is sent.
   	    		this.getCurrentFocus().clearFocus();	
           		String event ="5031,";
          				event	+= i + ",";
    			if(debug_f==1) println("+++++++ editText : " + editText_data);
	          			event += editText_data + ",;";
	    			if(debug_f==1) println("+++++++ event : " + event);
	    		bt.broadcast(event.getBytes());
          	}        	
    	} 
		
    	if(widget == textField)
    	{ 
    		String text = textField.getText();
    		background(0);
	   		this.getCurrentFocus().clearFocus();	
   			// The free text field from command 9013 reports as "9013,1,<text>;".
   			String event = "9013,1," + text + ";";
   			bt.broadcast(event.getBytes());	    		
    	}
	}   

	
	// *************** standard button ********************
	// 
	public void btn_init()
	{
		btn_flag = new int[button_count_max];	// Button
		btn_tx_char = new char[button_count_max];
		btnA = new APButton[button_count_max];
		widgetContainer = new APWidgetContainer(this);

	}
	
	// *************** Imaged button ********************
	// 
	public void imageButton_init()
	{
		imageButton_flag = new int[imageButton_count_max];	// Button
		imageButtonA = new imageButton[imageButton_count_max];
	}
	
	/**
	 * Called from mousePressed; every active image button containing the touch sends
	 * "5051,<slot>,_null_;", so overlapping buttons each report.
	 */
	public void imageButton_event()
	{
		int i;
		for(i=0;i<imageButton_count_max;i++)
		{
			if((imageButton_flag[i] == 1) && (imageButtonA[i].isPressed()))
				{
					String event = "5051,";
					event += i + ",";
					bt.broadcast((event + "_null_" + ";").getBytes());	// send Data
				
				}
				 
		}

	}
	
	/**
	 * Returns 0 for an id out of range and 1 when the slot is already taken or was just filled.
	 * The caller stores the result as the slot flag, so 1 marks the slot as occupied. The new
	 * button is drawn at once.
	 */
	public int newImageButton(String s1, String s2, int x1, int y1, int w1, int h1, int id1)
	{
		int okFlag = 0;

		if((id1 < 0) || (id1>=imageButton_count_max))
		{
			okFlag = 0;
			return okFlag; // error
		}
		if(imageButton_flag[id1] != 0)
		{
			okFlag = 1;
			return okFlag; // exist
		}
	
		imageButtonA[id1] = new imageButton(s1,s2,x1, y1, w1, h1);
		
		imageButtonA[id1].display();
		
		okFlag = 1;
		return okFlag;
	}

	// *************** mouse press rectangle event ********************
	//
	
	public void mousePressRect_init()
	{
		mousePressRect_flag = new int[mousePressRect_count_max];	// mousePressRect
		mousePressRectA = new mousePressRect[mousePressRect_count_max];
	}
	
	/**
	 * Sends "5055,<slot>,_null_;" for each active rectangle containing the touch point at the
	 * moment of pressing.
	 */
	public void mousePressRect_event()
	{
		int i;
		for(i=0;i<mousePressRect_count_max;i++)
		{
			if((mousePressRect_flag[i] == 1) && (mousePressRectA[i].isPressed()))
				{
					String event = "5055,";
					event += i + ",";
					bt.broadcast((event + "_null_" + ";").getBytes());	// send Data
					if(debug_f==1) println("mouse Press id : " + i);
				}
				 
		}

	}
	
	/**
	 * Same return contract as newImageButton; the caller sets the flag.
	 */
	public int newMousePressRect(int x1, int y1, int w1, int h1, int id1)
	{
		int okFlag = 0;

		if((id1 < 0) || (id1>=mousePressRect_count_max))
		{
			okFlag = 0;
			return okFlag; // error
		}
		if(mousePressRect_flag[id1] != 0)
		{
			okFlag = 1;
			return okFlag; // exist
		}
	
		mousePressRectA[id1] = new mousePressRect(x1, y1, w1, h1);
		okFlag = 1;
		return okFlag;
	}

	
	// *************** standard button ********************	
	
	public int newButton2(String s,int x1, int y1, int w1, int h1, int id1)
	{
		int okFlag = 0;

		if((id1 < 0) || (id1>=button_count_max))
		{
			okFlag = 0;
			return okFlag; // error
		}
		if(btn_flag[id1] != 0)
		{
			okFlag = 1;
			return okFlag; // exist
		}
	
		btnA[id1] = new APButton(x1, y1, w1, h1, s);
		widgetContainer.addWidget(btnA[id1]);
		okFlag = 1;
		return okFlag;
	}	// End of newButton2

	
	/**
	 * Used by the XML makeButton command. It accepts only ids 0 to 9 and returns 1 in every case,
	 * so the caller's flag write marks the slot occupied whether or not a button was created.
	 */
	public int newButton(String s, int x1, int y1, int w1, int h1, int id1, char ct1) // id = 0 ~ 9
	{
		if((id1< 0) || (id1>9)) return 1;

		if(btn_flag[id1] == 0)
		{
			btnA[id1] = new APButton(x1, y1, w1, h1, s);
			widgetContainer.addWidget(btnA[id1]);
		}
		
		return 1;

	}
	
	public void editText_init()
	{
		editText_flag = new int[editText_count_max];
		editTextA = new APEditText[editText_count_max];
	}
	
	/**
	 * Returns 0 for a bad id and 1 otherwise. The done action closes the keyboard and raises the
	 * widget's click, which onClickWidget turns into a 5031 message.
	 */
	public int newEditText(int x, int y, int w, int h, int id1)
	{
		if((id1< 0) || (id1>=editText_count_max)) return 0;
		if(editText_flag[id1] == 0)
		{
			editTextA[id1] = new APEditText(x,y,w,h);
			editTextA[id1].setInputType(InputType.TYPE_CLASS_TEXT);
            editTextA[id1].setImeOptions(EditorInfo.IME_ACTION_DONE); //set keyboard "enter" button
            editTextA[id1].setCloseImeOnDone(true); //automatically close keyboard when "enter" is pressed
			widgetContainer.addWidget(editTextA[id1]);
		}
		return 1;
	}
	
	// ************** AGSeekBar ********************
		
	public void AGSeekBar2_init()
	{
		AGSeekBar2_flag = new int[AGSeekBar2_count_max];
		AGSeekBar2A = new AGSeekBar2[AGSeekBar2_count_max];
	}
	
	/**
	 * Unlike the button helpers, this sets its own flag. The flag must be 1 before
	 * setEventListenerMethodAGSeekBar2 runs, because that method returns early on a free slot.
	 */
	public int newAGSeekBar2(int x, int y, int w, int h, int mMax, int mProgress, int id1)
	{
		int okFlag = 0;
		if((id1< 0) || (id1>=AGSeekBar2_count_max)) return okFlag;
		if(AGSeekBar2_flag[id1] != 0) return okFlag+1;
			
			AGSeekBar2A[id1] = new AGSeekBar2(x,y,w,h, mMax, mProgress); 
			widgetContainer.addWidget(AGSeekBar2A[id1]);
			AGSeekBar2_flag[id1] = 1;
			setEventListenerMethodAGSeekBar2(id1);
			if(debug_f==1) println("newSeekBar " + id1);

		
		return okFlag+1;
	}

	/**
	 * Removes the bar from the container and frees the slot so the id can be reused; the old
	 * object stays in the array until it is replaced.
	 */
	public int RemoveAGSeekBar2(int id) 
	 {
		int okFlag = 0;
	    if (AGSeekBar2A[id] != null) {
	      widgetContainer.removeWidget(AGSeekBar2A[id]);
	      AGSeekBar2_flag[id] = 0;
	      okFlag = 1;
	    }
	    return okFlag;
	  }



	
	/**
	 * Attaches a listener that reports progress as "5125,<slot>,<progress>;". Type 1 events go
	 * through the frame throttle, type 2 events are sent at once, and other types are ignored. mId
	 * is a final copy so the anonymous listener can capture it.
	 */
	public int setEventListenerMethodAGSeekBar2(int id)
	{
		int okFlag = 0;
		final int mId = id;
		if(AGSeekBar2_flag[id] == 0) return okFlag;
			
			AGSeekBar2A[id].setMyEventListener(new OnAGEventListener(){

				@Override
				public void onAGEventMethod(Object object, int eProgress, int type)
				{	
					if(type==1)
					{
					   sendMessageThread( "5125", str(mId), str(eProgress), mSetDelayEventSeekBar);
					}
					if(type==2)
					{
					   sendMessage1( "5125", str(mId), str(eProgress));
					}
					
				}});
				
			if(debug_f==1) println("set Listener " + mId);

			okFlag = 1;
		
		return okFlag;
	}

	  /**
	   * Reports switch changes as "5115,<slot>,<state>;" using the captured slot id rather than
	   * the callback's own id argument.
	   */
	  public int setEventListenerMethodAGSwitch2(int id)
	  {
	    int okFlag = 0;
	    final int mId = id;
	    if (AGSwitch2_flag[id] == 0) {
	      return okFlag;
	    }

	    AGSwitch2A[id].setOnAGSwitchListener(new OnAGSwitchListener()
	    {
	      public void onAGMethodSwitch(Object object, int id, int iChecked)
	      {
	        sendMessage1("5115", str(mId), str(iChecked));

	      }

	    });
	    if (debug_f == 1) println("set Listener AGSwitch2  " + mId);
	    okFlag = 1;
	    return okFlag;
	  }

	  /**
	   * Each dialog kind keeps a single instance: any open one is dismissed before the new one is
	   * shown under the tag "dialog".
	   */
	  public void showAGDialogMessage(String title, String message, int id)
	  {
	    if (dialogBox1 != null) dialogBox1.dismiss();

	    dialogBox1 = AGAlertDialogFragmentMessage.newInstance(title, message, id);
	    dialogBox1.show(getFragmentManager(), "dialog");
	  }

	  public void showAGDialogNumberPicker(int mCurrent, int id)
	  {
	    if (numberPickerBox1 != null) numberPickerBox1.dismiss();

	    // The title comes from the string resource; mCurrent is the starting number and id is
	    // passed to the dialog.
	    numberPickerBox1 = AGAlertDialogFragmentNumberPicker.newInstance(R.string.text_tilte1, mCurrent, id);
	    numberPickerBox1.show(getFragmentManager(), "dialog");
	  }

	  public void showAGProgressDialogBox(String title, String message, int id) {
	    if (progressBox1 != null) progressBox1.dismiss();

	    progressBox1 = AGProgressBarDialog2.newInstance(title, message, id);
	    progressBox1.show(getFragmentManager(), "dialog");
	  }	

	  /**
	   * Not cancelable, so it stays open until its own controls close it.
	   */
	  public void showAGGoodsIntro(String title, String s, int id) {
	    if (goodsIntro1 != null) goodsIntro1.dismiss();
	    goodsIntro1 = AGGoodsBox.newInstance(title, s, id);
	    goodsIntro1.setCancelable(false);
	    goodsIntro1.show(getFragmentManager(), "dialog");
	  }

	  /**
	   * Not cancelable, which forces a choice from the device list before anything else.
	   */
	  public void showAGBtListView(ArrayList<String> btList, int id)
	  {
	    if (btList2 != null) btList2.dismiss();
	    btList2 = AGBtListView.newInstance(btList, id);
	    btList2.setCancelable(false);
	    btList2.show(getFragmentManager(), "dialog");
	  }

  // ************** All Clear ********************
	
	public void clearAll()
	{
		int i;
		
    	i_textSize = 30;
    	textAlign(LEFT); 
		textSize(i_textSize);
    	bk_r = 0; bk_g = 0; bk_b = 0;
    	background(bk_r,bk_g, bk_b);
    	r = 250; g = 250; b= 250;
		fill(r,g,b);
		setFillColor(r, g, b);
		stroke(250, 250, 250);
		// delete widget container
		if(btnA != null)
		{
			for(i=0;i<button_count_max;i++){ btn_flag[i] = 0; btn_tx_char[i]= 0;if(btnA[i] != null)widgetContainer.removeWidget(btnA[i]);}
		}
		if(editTextA != null)
		{
			for(i=0;i<editText_count_max;i++){ editText_flag[i] = 0;if(editTextA[i] != null) widgetContainer.removeWidget(editTextA[i]);}
		}
		if(imageButtonA != null)
		{
			// Clearing these flags stops the per-frame redraw and the touch handling; the black
			// background already painted over their images.
			for(i=0;i<imageButton_count_max;i++){ imageButton_flag[i] = 0;}
		}
		if(mousePressRectA != null)
		{
			for(i=0;i<mousePressRect_count_max;i++){ mousePressRect_flag[i] = 0;}
		}
		
		if(AGTextViewA != null)
		{
			for(i=0;i<AGTextView_count_max;i++){ AGTextView_flag[i] = 0;if(AGTextViewA[i] != null) widgetContainer.removeWidget(AGTextViewA[i]);}
		}
		
		if(AGCheckBoxA != null)
		{
			for(i=0;i<AGCheckBox_count_max;i++){ AGCheckBox_flag[i] = 0;if(AGCheckBoxA[i] != null) widgetContainer.removeWidget(AGCheckBoxA[i]);}
		}

		if(AGSeekBar2A != null)
		{
			for(i=0;i<AGSeekBar2_count_max;i++){ AGSeekBar2_flag[i] = 0;if(AGSeekBar2A[i] != null) widgetContainer.removeWidget(AGSeekBar2A[i]);}
		}
		
		if(AGSwitch2A != null)
		{
			for(i=0;i<AGSwitch2_count_max;i++){ AGSwitch2_flag[i] = 0;if(AGSwitch2A[i] != null) widgetContainer.removeWidget(AGSwitch2A[i]);}
		}
		
		// The intro and device-list dialogs are left open; only the message, number-picker and
		// progress dialogs are closed.
		if (dialogBox1 != null) dialogBox1.dismiss();
		if (numberPickerBox1 != null) numberPickerBox1.dismiss();
		if (progressBox1 != null) progressBox1.dismiss();
		
		if(!videoName.equals("")) { videoView.setVideoPath("/mnt/sdcard/Download/" + videoName);widgetContainer.removeWidget(videoView);videoName = "";}
		if(!soundName.equals("")) { sound1.pause(); soundName = ""; }

	}
	
	// ************** command processing ********************	
	public void cmd_processing() {
		int index = info.indexOf(";");
		if((index != -1) && (debug_f==1)) println("index : " + index);
		if( index >= 0)
		{
			xml_data = info.substring(0, index);
			if(debug_f==1) println("xml_data : " + xml_data);
			if(debug_f==1) println("xml -------------------");
			String info2 = info.substring(index+1);
			if(debug_f==1) println("info2 : " + info2);
			info = info2;

			// The very first command after start is dropped. The print shows the remaining buffer,
			// not the dropped command.
			if(isFirstCmd == 1)
			{
				isFirstCmd = 0;
				println("FirstCmd : " + info2);				
			}
			else
			{
				String xml_data_pro = xml_data;
				
				// Recording stores the raw command, prefix included, before any handler runs. The
				// 8023 that starts a session is not stored because the flag is still 0 at that
				// point. The closing 8025 is stored, and during replay it finds the flag at 0 and
				// does nothing.
				if( AppGosuSave_flag == 1)
				{
					AppGosuSave_info = AppGosuSave_info + xml_data_pro + ";";
					}
				
				try
				{
					// Removes the version tag and sets version_check_id; an unknown tag gives
					// null, which idCmd_processing ignores.
					xml_data_pro = version_check(xml_data); 
				}
				catch (Exception e1)
				{
					if(debug_f==1) println("error!!!! version check");
				}
				
				// Each handler runs in its own try block, so a failure in the V1 switch still lets
				// a V2 command reach idCmd_processing2.
				try
				{
					if((version_check_id == 1001) || (version_check_id == 1002))
					{
						idCmd_processing(xml_data_pro); 
					}
				}
				catch (Exception e4)
				{
					if(debug_f==1) println("error!!!! icCmd V1");
				}	
				
				try
				{
					if((version_check_id == 1002))
					{
						idCmd_processing2(xml_data_pro); 
					}
				}
				catch (Exception e5)
				{
					if(debug_f==1) println("error!!!! icCmd V2");
				}				
				try
				{
					if(version_check_id == 1000)
					{
						XML_parsing(xml_data_pro); 
					}
				}
				catch (Exception e2)
				{
					if(debug_f==1) println("error!!!! xml V0");
				}	
							}
			

		}
	}

	/**
	 * Accepts data only after configuration, decodes each byte and appends the text to info for
	 * draw to process.
	 */
	public void onBluetoothDataEvent(String who, byte[] data)
	{
	  if (isConfiguring == true)
	  {
	  } else
	  {
	    
	    
	    // decoding algorithm
	    int b_length = data.length;
	    if (debug_f == 1)println("byte length : " + b_length);
	    
	    byte[] d_data = new byte[b_length];
	    for (int i = 0; i < b_length; i++)
	    {
	      // Each received byte is rotated left by two bits: its top two bits become the low two.
	      // For example 0xC1 (193): k = 3, 193 & 127 = 65, shifted gives 260, plus 3 gives 263,
	      // and the byte cast leaves 7. Likewise 'P' (80) decodes to 'A' (65).
	      int j = unsignedToByte(data[i]);
	      int k = j >> 6; // 좌측으로 두 비트 이동후 하위 두비트에 삽입된다
	      j &= 127; // Decoded 문자에 상위 두 비트가 사용되었으므로 Encoded 문자에서는 제외시킨다
	      j <<= 2;
	      j += k;
	      d_data[i] = PApplet.parseByte(j);
	    }
	    info = info + new String(d_data);

	    if (debug_f == 1) println("::::: info : " + info);

	    // If the buffer passes 3333 characters, everything is discarded, including a partly
	    // received command, rather than trimmed.
	    if (info.length() > 3333)
	    {
	      info = "";
	      if (debug_f == 1)
	      {
	        println("error!!! buffer overflow");
	      }

	    } // end of overflow
	  }
	  // end of data event 
	}
	  /**
	   * Runs V0 commands: the element's text content names the operation and its attributes carry
	   * parameters in virtual units. The checks are independent ifs, so a command runs only on an
	   * exact name match, and x, y and text fall back to the lcd_ defaults when attributes are
	   * missing.
	   */
	  public void XML_parsing(String inData)
	 {

	    int x = this.lcd_x;
	    int y = this.lcd_y;
	    String ss = this.lcd_text;

	    XML xml = parseXML(inData);
	    if (xml == null) {
	      if (debug_f == 1) println("XML nothing");
	    } else {
	      if (debug_f == 1) {
	        println("ok--------------");
	      }
	      this.cmd = xml.getContent();
	      if (debug_f == 1) {
	        println("cmd : " + this.cmd);
	      }

	      // The size is stored in virtual units and applied scaled, so later text and boxes use
	      // the same base size.
	      if ((this.cmd.equals("textSize")) && (xml.hasAttribute("x1"))) {
	        this.i_textSize = xml.getInt("x1");
	        if (debug_f == 1) {
	          println("textSize : " + this.i_textSize);
	        }

	        textSize(yf(this.i_textSize));
	      }

	      if (this.cmd.equals("text")) {
	        if (xml.hasAttribute("x1")) {
	          x = xml.getInt("x1");
	          if (debug_f == 1) {
	            println("x : " + x);
	          }

	        }

	        if (xml.hasAttribute("y1")) {
	          y = xml.getInt("y1");
	          if (debug_f == 1) {
	            println("y : " + y);
	          }
	        }

	        if (xml.hasAttribute("s")) {
	          ss = xml.getString("s");
	          if (debug_f == 1) {
	            println("ss : " + ss);
	          }
	        }

	        text(ss, xf(x), yf(y));
	      }

	      // Paints a background-coloured box over the spot first so new text replaces old text,
	      // then draws in the current fill. The box top is the baseline minus the text size, since
	      // text draws upward from y.
	      if (this.cmd.equals("text2")) {
	        if (xml.hasAttribute("x1")) {
	          x = xml.getInt("x1");
	          if (debug_f == 1) {
	            println("x : " + x);
	          }

	        }

	        if (xml.hasAttribute("y1")) {
	          y = xml.getInt("y1");
	          if (debug_f == 1) {
	            println("y : " + y);
	          }
	        }

	        if (xml.hasAttribute("s")) {
	          ss = xml.getString("s");
	          if (debug_f == 1) {
	            println("ss : " + ss);
	          }
	        }

	        fill(this.bk_r, this.bk_g, this.bk_b);
	        rect(xf(x), yf(y) - this.i_textSize, xf(textWidth(ss)), this.i_textSize + yf(1));
	        if (debug_f == 1) {
	          println("ss length : " + ss.length());
	        }

	        if (debug_f == 1) {
	          println("textSize : " + this.i_textSize);
	        }
	        fill(this.r, this.g, this.b);

	        text(ss, xf(x), yf(y));
	      }

	      // Fills a box of width w1 from 0.9 to 1.1 times the text size around the baseline, then
	      // draws the text over it. With size 30 the top is yf(y) - yf(27) and the height yf(33).
	      // Box colour comes from r1, g1 and b1 (black if absent); any -1 means the background
	      // colour.
	      if (this.cmd.equals("textBox")) {
	        int w1 = 0;
	        int h1 = 0;
	        int r_temp = 0; int g_temp = 0; int b_temp = 0;
	        
	        if (xml.hasAttribute("x1")) {
	          x = xml.getInt("x1");
	          if (debug_f == 1) {
	            println("x : " + x);
	          }

	        }

	        if (xml.hasAttribute("y1")) {
	          y = xml.getInt("y1");
	          if (debug_f == 1) {
	            println("y : " + y);
	          }
	        }

	        if (xml.hasAttribute("s")) {
	          ss = xml.getString("s");
	          if (debug_f == 1) {
	            println("ss : " + ss);
	          }
	        }

	        if (xml.hasAttribute("w1")) w1 = xml.getInt("w1");
	        if (xml.hasAttribute("h1")) h1 = xml.getInt("h1");

	        if (xml.hasAttribute("r1")) r_temp = xml.getInt("r1");
	        if (xml.hasAttribute("g1")) g_temp = xml.getInt("g1");
	        if (xml.hasAttribute("b1")) b_temp = xml.getInt("b1");
	        
	      if((r_temp == -1) || (g_temp== -1) || (b_temp== -1)){ r_temp = this.bk_r; g_temp = this.bk_g; b_temp = this.bk_b;}
	        
	        
	        fill(r_temp, g_temp, b_temp);
	        textWidth(ss);
	        float text_ts = this.i_textSize;
	        rect(xf(x), yf(y) - yf((int)(text_ts * 0.9f)), xf(w1), yf((int)(text_ts * 1.1f)));
	        fill(r, g, b);

	        text(ss, xf(x), yf(y));
	      }
	      
	      // Components that are left out keep their previous values; the result becomes the fill
	      // that text2 and textBox restore afterwards.
	      if (this.cmd.equals("fill")) {
	        if (xml.hasAttribute("r")) {
	          r = xml.getInt("r");
	          if (debug_f == 1) {
	            println("r : " + r);
	          }
	        }

	        if (xml.hasAttribute("g")) {
	          g = xml.getInt("g");
	          if (debug_f == 1) {
	            println("g : " + g);
	          }
	        }

	        if (xml.hasAttribute("b")) {
	          b = xml.getInt("b");
	          if (debug_f == 1) {
	            println("b : " + b);
	          }
	        }
	        fill(r, g, b);
	        setFillColor(r, g, b);
	      }

	      // The command name includes the parentheses; the -1 colour tells readers of the fill
	      // getters that no fill is active.
	      if (this.cmd.equals("noFill()")) {
	        noFill();
	        setFillColor(-1, -1, -1);
	      }

	      if (this.cmd.equals("stroke")) {
	        if (xml.hasAttribute("r")) {
	          this.stroke_R = xml.getInt("r");
	          if (debug_f == 1) {
	            println("r : " + this.stroke_R);
	          }

	        }

	        if (xml.hasAttribute("g")) {
	          this.stroke_G = xml.getInt("g");
	          if (debug_f == 1) {
	            println("g : " + this.stroke_G);
	          }

	        }

	        if (xml.hasAttribute("b")) {
	          this.stroke_B = xml.getInt("b");
	          if (debug_f == 1) {
	            println("b : " + this.stroke_B);
	          }
	        }
	        stroke(this.stroke_R, this.stroke_G, this.stroke_B);
	      }

	      if (this.cmd.equals("noStroke()")) {
	        noStroke();
	      }

	      // Repaints the canvas only; widgets in the container stay in place.
	      if (this.cmd.equals("background")) {
	        if (xml.hasAttribute("r")) {
	          this.bk_r = xml.getInt("r");
	          if (debug_f == 1) {
	            println("bk_r : " + this.bk_r);
	          }
	        }
	        if (xml.hasAttribute("g")) {
	          this.bk_g = xml.getInt("g");
	          if (debug_f == 1) {
	            println("bk_g : " + this.bk_g);
	          }
	        }
	        if (xml.hasAttribute("b")) {
	          this.bk_b = xml.getInt("b");
	          if (debug_f == 1) {
	            println("bk_b : " + this.bk_b);
	          }
	        }

	        background(this.bk_r, this.bk_g, this.bk_b);
	      }

	      // Without an id1 attribute, id1 stays -1, the array writes throw, and cmd_processing's
	      // catch absorbs the exception.
	      if (this.cmd.equals("makeButton"))
	      {
	        if (xml.hasAttribute("s")) {
	          ss = xml.getString("s");
	          if (debug_f == 1) {
	            println("ss : " + ss);
	          }
	        }

	        if (xml.hasAttribute("x1")) {
	          x = xml.getInt("x1");
	          if (debug_f == 1) {
	            println("x : " + x);
	          }

	        }

	        if (xml.hasAttribute("y1")) {
	          y = xml.getInt("y1");
	          if (debug_f == 1) {
	            println("y : " + y);
	          }
	        }

	        int w1 = -1; int h1 = -1; int id1 = -1; 

	        if (xml.hasAttribute("w1")) {
	          w1 = xml.getInt("w1");
	          if (debug_f == 1) {
	            println("w1 : " + w1);
	          }
	        }

	        if (xml.hasAttribute("h1")) {
	          h1 = xml.getInt("h1");
	          if (debug_f == 1) {
	            println("h1 : " + h1);
	          }
	        }
	        if (xml.hasAttribute("id1")) {
	          id1 = xml.getInt("id1");
	          if (debug_f == 1) {
	            println("id1 : " + id1);
	          }
	        }
	        char ct2 = '@';
	        if (xml.hasAttribute("ct1")) {
	          String ct = xml.getString("ct1");
	          ct2 = ct.charAt(0);
	          btn_tx_char[id1] = ct2;
	          if (debug_f == 1) {
	            println("ct2 : " + ct2);
	          }
	        }

	        btn_flag[id1] = newButton(ss, xf(x), yf(y), xf(w1), yf(h1), id1, ct2);
	      }

	      // Loads the named file from the Download folder on every call. When either size is
	      // missing the image is drawn at its own pixel size.
	      if (this.cmd.equals("image")) {
	        if (xml.hasAttribute("x1")) {
	          x = xml.getInt("x1");
	          if (debug_f == 1) {
	            println("x : " + x);
	          }

	        }

	        if (xml.hasAttribute("y1")) {
	          y = xml.getInt("y1");
	          if (debug_f == 1) {
	            println("y : " + y);
	          }
	        }

	        if (xml.hasAttribute("s")) {
	          ss = xml.getString("s");
	          if (debug_f == 1) {
	            println("ss : " + ss);
	          }
	        }

	        int w1 = -1; int h1 = -1;

	        if (xml.hasAttribute("w1")) {
	          w1 = xml.getInt("w1");
	          if (debug_f == 1) {
	            println("w1 : " + w1);
	          }
	        }

	        if (xml.hasAttribute("h1")) {
	          h1 = xml.getInt("h1");
	          if (debug_f == 1) {
	            println("h1 : " + h1);
	          }
	        }

	        this.img = loadImage("/mnt/sdcard/Download/" + ss);

	        if (w1 == -1 || h1 == -1) {
	          image(this.img, xf(x), yf(y));
	        } else {
	          image(this.img, xf(x), yf(y), xf(w1), yf(h1));
	        }
	      }
	      
	      // Replaces any loaded video widget with a new one at the given place; playback waits for
	      // playVideo().
	      if (this.cmd.equals("loadVideo"))
	      {
	        if (xml.hasAttribute("x1")) {
	          x = xml.getInt("x1");
	          if (debug_f == 1) {
	            println("x : " + x);
	          }

	        }

	        if (xml.hasAttribute("y1")) {
	          y = xml.getInt("y1");
	          if (debug_f == 1) {
	            println("y : " + y);
	          }
	        }

	        if (xml.hasAttribute("s")) {
	          ss = xml.getString("s");
	          if (debug_f == 1) {
	            println("ss : " + ss);
	          }
	        }

	        int w1 = -1; int h1 = -1;

	        if (xml.hasAttribute("w1")) {
	          w1 = xml.getInt("w1");
	          if (debug_f == 1) {
	            println("w1 : " + w1);
	          }
	        }

	        if (xml.hasAttribute("h1")) {
	          h1 = xml.getInt("h1");
	          if (debug_f == 1) {
	            println("h1 : " + h1);
	          }
	        }
	        
	        if(videoName != "")
	        {
	        	videoView.setVideoPath("/mnt/sdcard/Download/" + videoName);
	        	widgetContainer.removeWidget(videoView);
	        	videoName = "";
	        }
	        
			videoView = new APVideoView(xf(x),yf(y),xf(w1),yf(h1),false);
			videoName = ss;
			widgetContainer.addWidget(videoView);
	      }
	    
        // Restarts from the beginning: stop, set the path again, start, and turn off looping.
        if(cmd.equals("playVideo()"))
        {
          	if(debug_f==1) println("play  " + videoName);
        	videoView.stopPlayBack();
        	videoView.setVideoPath("/mnt/sdcard/Download/" + videoName);
			videoView.start();
			videoView.setLooping(false); 
        }
        
        if(cmd.equals("stopVideo()"))
        {
          	if(debug_f==1) println("stopVideo  " + videoName);
        	videoView.stopPlayBack();
	        if(videoName != "")
        	{
	        	videoView.setVideoPath("/mnt/sdcard/Download/" + videoName);
        		widgetContainer.removeWidget(videoView);
        		videoName = "";
	        	if(debug_f==1) println("stopVideo ---->");        		
        	}
	        
        }
		
		  // Starts the named file from the Download folder at once. Without an s attribute it
		  // plays the last sound name again if one is still set.
		  if (this.cmd.equals("sound")) {
		        if (xml.hasAttribute("s")) {
		          ss = xml.getString("s");
		          soundName = ss;
		          if (debug_f == 1) {
		            println("soundName : " + soundName);
		          }
		        }
		        if (soundName != "") {
			          if (debug_f == 1) {
			              println("sound Name1 : " + soundName);
			            }

		          sound1.setMediaFile2("/mnt/sdcard/Download/" + soundName);
		          sound1.start();
		        }
		      }

		      if ((this.cmd.equals("stopSound()")) && (soundName != "")) {
		        sound1.pause();
		        soundName = "";
		      }	        

	     // Draws only when all four attributes are present; -1 is the "missing" marker, so a real
	     // -1 coordinate draws nothing.
	     if (this.cmd.equals("line")) {
		        int x1 = -1; int y1 = -1; int x2 = -1; int y2 = -1;
		        if (xml.hasAttribute("x1")) {
		          x1 = xml.getInt("x1");
		          if (debug_f == 1) {
		            println("x1 : " + x1);
		          }
		        }
		        if (xml.hasAttribute("y1")) {
		          y1 = xml.getInt("y1");
		          if (debug_f == 1) {
		            println("y1 : " + y1);
		          }
		        }
		        if (xml.hasAttribute("x2")) {
		          x2 = xml.getInt("x2");
		          if (debug_f == 1) {
		            println("x2 : " + x2);
		          }
		        }
		        if (xml.hasAttribute("y2")) {
		          y2 = xml.getInt("y2");
		          if (debug_f == 1) {
		            println("y2 : " + y2);
		          }
		        }
		        if ((x1 != -1) && (y1 != -1) && (x2 != -1) && (y2 != -1)) {
		          line(xf(x1), yf(y1), xf(x2), yf(y2));
		        }
		      }

		      if (this.cmd.equals("ellipse")) {
		        int x1 = -1; int y1 = -1; int w1 = -1; int h1 = -1;
		        if (xml.hasAttribute("x1")) {
		          x1 = xml.getInt("x1");
		          if (debug_f == 1) {
		            println("x1 : " + x1);
		          }
		        }
		        if (xml.hasAttribute("y1")) {
		          y1 = xml.getInt("y1");
		          if (debug_f == 1) {
		            println("y1 : " + y1);
		          }
		        }
		        if (xml.hasAttribute("w1")) {
		          w1 = xml.getInt("w1");
		          if (debug_f == 1) {
		            println("w1 : " + w1);
		          }
		        }
		        if (xml.hasAttribute("h1")) {
		          h1 = xml.getInt("h1");
		          if (debug_f == 1) {
		            println("h1 : " + h1);
		          }
		        }
		        if ((x1 != -1) && (y1 != -1) && (w1 != -1) && (h1 != -1)) {
		          ellipse(xf(x1), yf(y1), xf(w1), yf(h1));
		        }
		      }

		      // x2 and y2 are passed as width and height, because rect here uses Processing's
		      // default corner mode.
		      if (this.cmd.equals("rect")) {
		        int x1 = -1; int y1 = -1; int x2 = -1; int y2 = -1;

		        if (xml.hasAttribute("x1")) {
		          x1 = xml.getInt("x1");
		          if (debug_f == 1) {
		            println("x1 : " + x1);
		          }
		        }
		        if (xml.hasAttribute("y1")) {
		          y1 = xml.getInt("y1");
		          if (debug_f == 1) {
		            println("y1 : " + y1);
		          }
		        }
		        if (xml.hasAttribute("x2")) {
		          x2 = xml.getInt("x2");
		          if (debug_f == 1) {
		            println("x2 : " + x2);
		          }
		        }
		        if (xml.hasAttribute("y2")) {
		          y2 = xml.getInt("y2");
		          if (debug_f == 1) {
		            println("y2 : " + y2);
		          }
		        }
		        if ((x1 != -1) && (y1 != -1) && (x2 != -1) && (y2 != -1)) {
		          rect(xf(x1), yf(y1), xf(x2), yf(y2));
		          if (debug_f == 1)
		            println("rect command : OK");
		        }
		      }

		      if (this.cmd.equals("triangle")) {
		        int x1 = -1; int y1 = -1; int x2 = -1; int y2 = -1; int x3 = -1; int y3 = -1;
		        if (xml.hasAttribute("x1")) {
		          x1 = xml.getInt("x1");
		          if (debug_f == 1) {
		            println("x1 : " + x1);
		          }
		        }
		        if (xml.hasAttribute("y1")) {
		          y1 = xml.getInt("y1");
		          if (debug_f == 1) {
		            println("y1 : " + y1);
		          }
		        }
		        if (xml.hasAttribute("x2")) {
		          x2 = xml.getInt("x2");
		          if (debug_f == 1) {
		            println("x2 : " + x2);
		          }
		        }
		        if (xml.hasAttribute("y2")) {
		          y2 = xml.getInt("y2");
		          if (debug_f == 1) {
		            println("y2 : " + y2);
		          }
		        }
		        if (xml.hasAttribute("x3")) {
		          x3 = xml.getInt("x3");
		          if (debug_f == 1) {
		            println("x3 : " + x3);
		          }
		        }
		        if (xml.hasAttribute("y3")) {
		          y3 = xml.getInt("y3");
		          if (debug_f == 1) {
		            println("y3 : " + y3);
		          }
		        }
		        if ((x1 != -1) && (y1 != -1) && (x2 != -1) && (y2 != -1) && (x3 != -1) && (y3 != -1)) {
		          triangle(xf(x1), yf(y1), xf(x2), yf(y2), xf(x3), yf(y3));
		        }
		      }

		      // Angles arrive in degrees and get 90 added before conversion, so 0 points straight
		      // down. For example sta 0 and sto 90 gives a pie slice from the bottom round to the
		      // left.
		      if (this.cmd.equals("arcDeg"))
		        
		      {
		        int x1 = -1; int y1 = -1; int w1 = -1; int h1 = -1; 
		        int sta1 = -1; int sto1 = -1;

		        if (xml.hasAttribute("x1")) {
		          x1 = xml.getInt("x1");
		          if (debug_f == 1) {
		            println("x1 : " + x1);
		          }
		        }
		        if (xml.hasAttribute("y1")) {
		          y1 = xml.getInt("y1");
		          if (debug_f == 1) {
		            println("y1 : " + y1);
		          }
		        }
		        if (xml.hasAttribute("w1")) {
		          w1 = xml.getInt("w1");
		          if (debug_f == 1) {
		            println("w1 : " + w1);
		          }
		        }
		        if (xml.hasAttribute("h1")) {
		          h1 = xml.getInt("h1");
		          if (debug_f == 1) {
		            println("h1 : " + h1);
		          }
		        }
		        if (xml.hasAttribute("sta")) {
		          sta1 = xml.getInt("sta");
		          if (debug_f == 1) {
		            println("start : " + sta1);
		          }
		        }
		        if (xml.hasAttribute("sto")) {
		          sto1 = xml.getInt("sto");
		          if (debug_f == 1) {
		            println("stop : " + sto1);
		          }
		        }
		        if ((x1 != -1) && (y1 != -1) && (w1 != -1) && (h1 != -1)  && (sta1 != -1) && (sto1 != -1)) {
		          arc(xf(x1), yf(y1), xf(w1), yf(h1), radians(sta1) + radians(90), radians(sto1) + radians(90), PIE);
		        }
		      }

		      if (this.cmd.equals("clearAll()")) {
		        clearAll();
		      }

		      if ((this.cmd.equals("nop()")) && (debug_f == 1)) {
		        println("nop()");
		      }

		      // The firmware string is drawn at fixed pixel position 10,50 without scaling.
		      if ((this.cmd.equals("checkVer()")) && (xml.hasAttribute("s"))) {
		        ss = xml.getString("s");
		        if (debug_f == 1) {
		          println("Firmware version : " + ss);
		        }
		        text(ss, 10, 50);
		      }

		      // Replies with raw screen pixels rather than virtual units, framed as
		      // "\n>mouseXY,x,y,\n" instead of the usual ';' form.
		      if (this.cmd.equals("mouseXY()")) {
		        String s_mouseX = str(mouseX);
		        String s_mouseY = str(mouseY);
		        

		        String dataXY = "\n" + ">mouseXY" + "," + s_mouseX + "," + s_mouseY + ",\n";
		        txData_HW = dataXY.getBytes();
		        bt.broadcast(txData_HW);
		      }

		      this.name = xml.getName();

		      // The element name is compared with com_name only after the command has run, so a
		      // mismatch adds the banner text but does not block the command.
		      if (!this.name.equals(this.com_name)) {
		        if (debug_f == 1) println("wrong company name");
		        if (debug_f == 1) {
		          println("get name : " + xml.getName());
		        }
		        textSize(30);
		        fill(250);
		        text("devicemaker.example", 120, 50);
		        fill(5);
		        text("devicemaker.example", 120, 800);
		        fill(this.r, this.g, this.b);
		        textSize(this.i_textSize);
		      }
		    }
		  }

	public boolean find_company(XML data)
	{
		return true;
	}	
		

	/**
	 * A press tests both image buttons and touch rectangles, and each match sends its own message.
	 */
	public void mousePressed()
	{
		imageButton_event();
		mousePressRect_event();
	}
	
	/**
	 * Zeroing the position makes the containment tests fail after release (their bounds are
	 * strict), which stops the touch stream in draw.
	 */
	public void mouseReleased()
	{
		mouseX = 0;
		mouseY = 0;
	}
	

	/**
	 * Widens a signed byte to 0 to 255, e.g. (byte)0xC1, which is -63, becomes 193.
	 */
	public int unsignedToByte(byte value) 
	{
		return value & 0x00ff;
	}
	
	
	// ****************************************
	// Exit Action
	// ****************************************
		@Override
	public boolean surfaceKeyDown(int keyCode, KeyEvent event) {
	 
	    // Tracking the first, non-repeated back press is what makes surfaceKeyUp see isTracking,
	    // so holding the key does not trigger the exit dialog.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        event.startTracking();
	        return true;
	    }
	    return super.surfaceKeyDown(keyCode, event);
	}
	 
	@Override
	public boolean surfaceKeyUp(int keyCode, KeyEvent event) {
	    // A completed, uncanceled back press asks for confirmation; Yes finishes the activity and
	    // No only closes the dialog.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
	    	AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

	 	     alertbox.setIcon(android.R.drawable.ic_dialog_info);
	 	     alertbox.setTitle("Do you want to exit?");
	 	     alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	 	    	 
	 	      // do something when the button is clicked
	 	      public void onClick(DialogInterface dlg, int arg1) {
	 	    	  dlg.dismiss();
	 	    
	 	    	
	 	          finish();
	 	  
	 	       }
	 	      });

	 	     alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
	 	    	  // do something when the button is clicked
	 	    	  public void onClick(DialogInterface dlg, int arg1) {
	 	    	     dlg.dismiss();
	 	    	   }
	 	    	  });
	 	    	     alertbox.show();
	        return true;
	    }
	    return super.surfaceKeyUp(keyCode, event);
	}
	
	/**
	 * Brings the home screen to the front without finishing this activity.
	 */
	public void AGFinish()
	{ 
				Intent mainIntent = new Intent(Intent.ACTION_MAIN);
				mainIntent.addCategory(Intent.CATEGORY_HOME);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent); 
	}
    

	
	  @Override    
	  public void onPause(){
		  super.onPause();
	  }

	  /**
	   * Unless bt reports that the link dropped on its own, it clears info, tells the peer
	   * "8018,1,1;" and stops the link. It then releases media and finishes, so leaving the screen
	   * always ends the activity.
	   */
	  @Override    
	  public void onStop(){

			if(!bt.getBtSystemOut())
			{
				info="";
				sendMessage1("8018","1","1");
				bt.stop2();
			}
		  
		  background(200, 200, 10);
		  
		  if (sound1 != null) sound1.release();
		  if(videoView != null) videoView.stopPlayBack();
		  
	  	  println("onStop----------------------->");
	  	  println("info : " + info);

		  super.onStop();
		  finish();
	  }
	  
	  /**
	   * Repeats the 8018 notice and bt.stop inside a try because the link may already be closed.
	   * It unregisters bt's receiver only after super.onDestroy, in a separate try.
	   */
	  @Override    
	  public void onDestroy(){

		  try
		  {
				
				if(!bt.getBtSystemOut())
				{
					sendMessage1("8018","1","1");
					bt.stop();
				}
		  }
		  catch(Exception e9)
		  {
			  if(debug_f==1) println("error!!!! tx in onDestroy() *********************************");			  
		  }

	  	  if(debug_f==1) println("onDestroy----------------------->");
		  if (sound1 != null) sound1.release();
		  if(videoView != null) videoView.stopPlayBack();		  
		  super.onDestroy();
			
		  try
		  {			
			  if(bt.getReceiver() != null)
			  {
				  bt.unRegReceiver();
			  }
		  }
		  catch(Exception e3)
		  {
			  if(debug_f==1) println("error!!!! unRegReciver *********************************");			  
		  }
	  }
	  
	  
	
	/**
	 * Parses a call written as text("msg", x, y). For text("Hi", 10, 20): the part after '(' is
	 * "\"Hi\", 10, 20)", its first comma is at 4, the message is the characters 1 to 3 ("Hi"),
	 * then x = 10 and y = 20 are read up to the next comma and the ')'. The local info shadows the
	 * buffer field.
	 */
	public void cmd_parsing(String in)
	{
		int cmd_i = -1;
		
		

	// Accepts "text" at position 0 or 1, so one leading character such as a newline is tolerated.
	if((in.indexOf("text") == 0) || (in.indexOf("text") == 1)) cmd_i = 11;

	 if(cmd_i == 11)
	 {
		  String info = in.substring(in.indexOf("(")+1);
			int t = info.indexOf(",");
			String value = info.substring(1, t-1);
			String msg = value;
   		 if(debug_f==1) println("msg = " + msg);	

			String tmp = info.substring(t+1);
			t = tmp.indexOf(",");
   		 int x1 = Integer.parseInt(trim(tmp.substring(0, t))); // x
   		 if(debug_f==1) println("x1 = " + x1);	
			String buf = tmp.substring(t+1);
			t = buf.indexOf(")");
   		 int y1 = Integer.parseInt(trim(buf.substring(0, t))); // y
   		 if(debug_f==1) println("y1 = " + y1);	

			text(msg, x1, y1);

	 }	// end of if

	}  // end of cmd_parsing	 
	 
	 
	/**
	 * Splits off the version tag: "V1,1111,0,0,0," sets 1001 and returns "1111,0,0,0,". The comma
	 * must come after at least one character. Unknown tags return null and leave version_check_id
	 * unchanged.
	 */
	public String version_check(String inCmd)
	{
		String s = null;
		int index;
		String temp_data = "";

		index = inCmd.indexOf(",");
		if( index > 0)
		{
			temp_data = inCmd.substring(0, index);
			if( temp_data.equals("V0") == true)
			{
				if(debug_f==1) println("temp_data : " + temp_data);
				if(debug_f==1) println("++++++ Version V0  +++++");	
				version_check_id = 1000;
				s = inCmd.substring(index+1);
			}
			else if( temp_data.equals("V1") == true)
			{
				if(debug_f==1) println("temp_data : " + temp_data);
				if(debug_f==1) println("++++++ Version V1  +++++");
				version_check_id = 1001;
				s = inCmd.substring(index+1);
			}
			else if( temp_data.equals("V2") == true)
			{
				if(debug_f==1) println("temp_data : " + temp_data);
				if(debug_f==1) println("++++++ Version V2  +++++");
				version_check_id = 1002;
				s = inCmd.substring(index+1);
			}			

		}
		else
		{
			if(debug_f==1) println("command null ---");			
		}
		
		return s;
	}

	/**
	 * Runs V1 commands (and V2, before idCmd_processing2): the number before the first comma picks
	 * the case, and each case reads its fields left to right through instance_extract. Every
	 * field, including the last, needs a trailing comma. "1111,0,0,0," works; "1111,0,0,0" leaves
	 * the last field empty, and parseInt throws.
	 */
	public void idCmd_processing(String inCmd)
	{
		int id = -1;
		int index;
		int x = -1, y = -1, w = -1, h = -1, r = -1, g = -1, b = -1, x1 = -1, y1 = -1, x2 = -1, y2 = -1, button_id = -1 ;
		String temp_data = "";
		String cmd_string_before = "";
		String cmd_string_after = "";
		String  s_mouseX = "";
		String  s_mouseY = "";
		int n3 = -1, n4 = -1;	

		
		if(inCmd != null)
		{			
			if(debug_f==1) println("inCmd 1 : " + inCmd);	
			index = inCmd.indexOf(",");
			if( index > 0)
			{
				temp_data = inCmd.substring(0, index);
				id = Integer.parseInt(temp_data);
				cmd_remain = inCmd.substring(index+1);
				if(debug_f==1) println("id : " + id);
			}
			else 
			{
				// Reached only when there is no comma, and id is still -1 then, so a bare command
				// always returns here.
				if(id == -1)
				{
					if(debug_f==1) println("id pass ---");			
					return;
				}
			}
			
			switch(id)
			{
				// Two-part text: 1011 keeps the string and 1012 supplies its coordinates. A 1012
				// without a pending 1011 leaves x and y at -1 and draws nothing.
				case 1011: cmd_pending = 1011;  
							cmd_string = instance_extract(cmd_remain);
							if(debug_f==1) println("data1 " + cmd_string);							
							break;
				case 1012: 
							if(cmd_pending == 1011)
							{
								x = Integer.parseInt(instance_extract(cmd_remain));
								y = Integer.parseInt(instance_extract(cmd_remain));
								 if(debug_f==1) println("x : " + x + " y : " + y);
							}
							if((x != -1) && (y != -1))
							{
								text(cmd_string, xf(x), yf(y));						
							}
							cmd_pending = 0;
							break;
				case 1019:
							cmd_string = instance_extract(cmd_remain);
							x = Integer.parseInt(instance_extract(cmd_remain));
							y = Integer.parseInt(instance_extract(cmd_remain));
							if((x != -1) && (y != -1))
							{
								text(cmd_string, xf(x), yf(y));						
							}
							break;
				// The -1 checks only block an explicit -1 field, because a missing field makes
				// parseInt throw before the check.
				case 1111:
							r = Integer.parseInt(instance_extract(cmd_remain));
							g = Integer.parseInt(instance_extract(cmd_remain));
							b = Integer.parseInt(instance_extract(cmd_remain));
							if((r != -1) && (g != -1) && (b != -1))
							{
								bk_r = r;
								bk_g = g;
								bk_b = b;
								background(bk_r, bk_g, bk_b);
							}						
							break;	
				case 1141:
							r = Integer.parseInt(instance_extract(cmd_remain));
							g = Integer.parseInt(instance_extract(cmd_remain));
							b = Integer.parseInt(instance_extract(cmd_remain));
							if((r != -1) && (g != -1) && (b != -1))
							{
								fill(r,g,b);
								setFillColor(r, g, b);
							}						
							break;
				case 1151:
							noFill();
							setFillColor(-1, -1, -1);
							break;
				case 1152:
							noStroke();
							break;				
				case 1161:
							r = Integer.parseInt(instance_extract(cmd_remain));
							g = Integer.parseInt(instance_extract(cmd_remain));
							b = Integer.parseInt(instance_extract(cmd_remain));
							if((r != -1) && (g != -1) && (b != -1))
							{
								stroke(r,g,b);
							}						
							break;							
				// Two-part image like 1011/1012. The path is used exactly as received, with no
				// Download folder prefix.
				case 1210:						
							cmd_pending = 1210;  
							cmd_string = instance_extract(cmd_remain);
							if(debug_f==1) println("image : " + cmd_string);									
							break;
				case 1212: 
							if(cmd_pending == 1210)
							{
								x = Integer.parseInt(instance_extract(cmd_remain));
								y = Integer.parseInt(instance_extract(cmd_remain));
								w = Integer.parseInt(instance_extract(cmd_remain));
								h = Integer.parseInt(instance_extract(cmd_remain));
							}
							if((x != -1) && (y != -1) && (w != -1) && (h != -1))
							{
								img = loadImage(cmd_string);
								image(img, xf(x), yf(y),xf(w), yf(h));
							}
							cmd_pending = 0;
							break;		
							
				case 1213:
							cmd_string = instance_extract(cmd_remain);
							x = Integer.parseInt(instance_extract(cmd_remain));
							y = Integer.parseInt(instance_extract(cmd_remain));
							w = Integer.parseInt(instance_extract(cmd_remain));
							h = Integer.parseInt(instance_extract(cmd_remain));
							if((cmd_string != null) && (x != -1) && (y != -1) && (w != -1) && (h != -1))
							{
								img = loadImage(cmd_string);
								if(debug_f==1) println("path : " + cmd_string);
								image(img, xf(x), yf(y),xf(w), yf(h));
							}
							break;					
							
				case 1311:
							x1 = Integer.parseInt(instance_extract(cmd_remain));
							y1 = Integer.parseInt(instance_extract(cmd_remain));
							x2 = Integer.parseInt(instance_extract(cmd_remain));
							y2 = Integer.parseInt(instance_extract(cmd_remain));							
							if((x1 != -1) && (y1 != -1) && (x2 != -1) && (y2 != -1))
							{
								line(xf(x1), yf(y1), xf(x2), yf(y2));
							}
							break;						

				// The caller stores newButton2's result as the slot flag.
				case 5011:	// newButton
							cmd_string = instance_extract(cmd_remain);
							x = Integer.parseInt(instance_extract(cmd_remain));
							y = Integer.parseInt(instance_extract(cmd_remain));
							w = Integer.parseInt(instance_extract(cmd_remain));
							h = Integer.parseInt(instance_extract(cmd_remain));
							button_id = Integer.parseInt(instance_extract(cmd_remain));
							
							if((x != -1) && (y != -1) && (w != -1) && (h != -1) && (button_id != -1))
							{
								btn_flag[button_id] = newButton2(cmd_string, xf(x), yf(y), xf(w), yf(h), button_id);
							}
							break;
				case 5012:
							button_id = Integer.parseInt(instance_extract(cmd_remain));
							
							if((button_id != -1) && (btn_flag[button_id] != 0))
							{
								btn_flag[button_id] = 0;
								widgetContainer.removeWidget(btnA[button_id]);
							}
							break;																		
				// widjet_id declared here stays in scope for the rest of the switch, so later
				// cases assign it without declaring it again.
				case 5031:	// newEditText (id 지정필요)
							x = Integer.parseInt(instance_extract(cmd_remain));
							y = Integer.parseInt(instance_extract(cmd_remain));
							w = Integer.parseInt(instance_extract(cmd_remain));
							h = Integer.parseInt(instance_extract(cmd_remain));
							int widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							if((x != -1) && (y != -1) && (w != -1) && (h != -1) && (widjet_id != -1))
							{
								editText_flag[widjet_id] = newEditText(xf(x), yf(y), xf(w), yf(h), widjet_id);
							}
							break;				
				case 5032:
							widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							if((widjet_id != -1) && (editText_flag[widjet_id] != 0))
							{
								editText_flag[widjet_id] = 0;
								widgetContainer.removeWidget(editTextA[widjet_id]);
							}
							break;							
				// Both image names are taken relative to the Download folder; the first is drawn
				// normally and the second while touched.
				case 5051:	// Imaged Button
							cmd_string_before = instance_extract(cmd_remain);
							cmd_string_after = instance_extract(cmd_remain); 

							x = Integer.parseInt(instance_extract(cmd_remain));
							y = Integer.parseInt(instance_extract(cmd_remain));
							w = Integer.parseInt(instance_extract(cmd_remain));
							h = Integer.parseInt(instance_extract(cmd_remain));
							
							button_id = Integer.parseInt(instance_extract(cmd_remain));
							
							if((cmd_string_before != null) && (cmd_string_after != null) &&
									(x != -1) && (y != -1) && (w != -1) && (h != -1) && (button_id != -1))
							{
							    cmd_string_before= "/mnt/sdcard/Download/" + cmd_string_before;
							    cmd_string_after = "/mnt/sdcard/Download/" + cmd_string_after;
								
								imageButton_flag[button_id] = newImageButton(cmd_string_before, cmd_string_after, xf(x), yf(y), xf(w), yf(h), button_id);
								if(debug_f==1) println("before : " + cmd_string_before);
								if(debug_f==1) println("before : " + cmd_string_after);
								if(debug_f==1) println("id : " + button_id);
							}	
							
							break;		
							
				// Freeing the slot stops redraw and touch handling, but the last drawn image stays
				// on the canvas until something paints over it.
				case 5053:
							button_id = Integer.parseInt(instance_extract(cmd_remain));
							if((button_id != -1) && (imageButton_flag[button_id] != 0))
							{
								imageButton_flag[button_id] = 0;
								if(debug_f==1) println("clear imageButton : " + button_id);
							}	
							
							
							break;		

				case 5055: // mouse press rectangle
							x = Integer.parseInt(instance_extract(cmd_remain));
							y = Integer.parseInt(instance_extract(cmd_remain));
							w = Integer.parseInt(instance_extract(cmd_remain));
							h = Integer.parseInt(instance_extract(cmd_remain));
							button_id = Integer.parseInt(instance_extract(cmd_remain));
							if((x != -1) && (y != -1) && (w != -1) && (h != -1) && (button_id != -1))
							{
								mousePressRect_flag[button_id] = newMousePressRect( xf(x), yf(y), xf(w), yf(h), button_id);
								if(debug_f==1) println("mouse id : " + button_id);								
							}
							break;							
							
							
				// This reply carries raw pixels with x in the id field ("5061,x,y;"), unlike the
				// 5061 touch stream in draw, which sends a slot id and a virtual x.
				case 5061:  if(debug_f==1) println("*********************  ==> 5061");
							s_mouseX = str(mouseX);
							s_mouseY = str(mouseY);
							
							if(debug_f==1) println("*********************  ==> " + s_mouseX);
			  				sendMessage1("5061", s_mouseX, s_mouseY );
							break;		
							
				case 5071: // text view
							cmd_string = instance_extract(cmd_remain);
							x = Integer.parseInt(instance_extract(cmd_remain));
							y = Integer.parseInt(instance_extract(cmd_remain));
							int size = Integer.parseInt(instance_extract(cmd_remain));
							widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							if((x != -1) && (y != -1) && (size != -1) && (widjet_id != -1))
							{
								AGTextView_flag[widjet_id] = newAGTextView(cmd_string, xf(x), yf(y), yf(size), widjet_id);
							}
							break;				
							
				// After creating the view, the sketch thread busy-waits 30 ms before applying the
				// requested alignment.
				case 5072: // text view2
							cmd_string = instance_extract(cmd_remain);
							x = Integer.parseInt(instance_extract(cmd_remain));
							y = Integer.parseInt(instance_extract(cmd_remain));
							size = Integer.parseInt(instance_extract(cmd_remain));
							int align = Integer.parseInt(instance_extract(cmd_remain));
							widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							if((x != -1) && (y != -1) && (align != -1) && (size != -1) && (widjet_id != -1))
							{
								AGTextView_flag[widjet_id] = newAGTextView(cmd_string, xf(x), yf(y), yf(size), widjet_id);
								system_delay2(30); 
								AGTextViewA[widjet_id].setTextAlign(align);
							}
							break;							
				case 5073: // text view set text
							cmd_string = instance_extract(cmd_remain);
							widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							if((widjet_id != -1) && (AGTextView_flag[widjet_id] == 1))
							{
								AGTextViewA[widjet_id].setText(cmd_string);
							}
							break;

				// Reuses x, y, w and h as the four colour values passed in order to setTextColor;
				// there are no -1 checks here.
				case 5075:  // setTextColor
							x = Integer.parseInt(instance_extract(cmd_remain));
							y = Integer.parseInt(instance_extract(cmd_remain)); 
							w = Integer.parseInt(instance_extract(cmd_remain));
							h = Integer.parseInt(instance_extract(cmd_remain));
							widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							if((AGTextView_flag[widjet_id] == 1))
								AGTextViewA[widjet_id].setTextColor(x, y, w, h);
							break;
							
				// Changing the size changes the measured height that setTextAlign uses for
				// vertical centring, so the stored alignment is applied again. A return of -1
				// means the view was not ready and nothing is reapplied.
				case 5077:
							x = Integer.parseInt(instance_extract(cmd_remain));
							widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							
							if((x != -1) && (widjet_id != -1) && (AGTextView_flag[widjet_id] == 1))
							{
								int ans2 =	AGTextViewA[widjet_id].setTextSize2(yf(x));		
								if(ans2 != -1)
								{									
							    	system_delay2(30);  
									AGTextViewA[widjet_id].setTextAlign(ans2);									
								    
									if(debug_f==1) println("mAlign ---->  " + ans2);	
								}
							}
							break;
							
							
				case 5078:
							x = Integer.parseInt(instance_extract(cmd_remain));
							widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							
							if((x != -1) && (widjet_id != -1) && (AGTextView_flag[widjet_id] == 1))
							{
								system_delay2(30);
								AGTextViewA[widjet_id].setTextAlign(x);
							}
							break;
							
				// Frees the slot through RemoveAGTextView so the id can be reused.
				case 5079:
							widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							if((widjet_id != -1) && (AGTextView_flag[widjet_id] == 1))
							{
								this.RemoveAGTextView(widjet_id);
								if(debug_f==1) println("clearTextView : " + widjet_id);
							}
							break;
							
				// Creating the toast object shows it at once on the UI thread.
				case 5081:	cmd_string = instance_extract(cmd_remain); 
							if(cmd_string != null)
								showToast1 = new showToast(cmd_string);
							break;
							
				// set is 1 for checked and 0 for unchecked; other values leave the box in its
				// default state.
				case 5091: // AGCheckBox
							cmd_string = instance_extract(cmd_remain);
							x = Integer.parseInt(instance_extract(cmd_remain));
							y = Integer.parseInt(instance_extract(cmd_remain));
							int set = Integer.parseInt(instance_extract(cmd_remain));
							widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							if((x != -1) && (y != -1) && (set != -1) && (widjet_id != -1))
							{
								AGCheckBox_flag[widjet_id] = newAGCheckBox(cmd_string, xf(x), yf(y), set, widjet_id);
							}
							break;	
							
				case 5093:
							widjet_id = Integer.parseInt(instance_extract(cmd_remain));
							if((widjet_id != -1) && (AGCheckBox_flag[widjet_id] == 1))
							{
								this.RemoveAGCheckBox(widjet_id);
								if(debug_f==1) println("clearAGCheckBox : " + widjet_id);
							}
							break;
							
				case 5111: // AGSwitch2
						// 5111,On,50,70,1,0
					cmd_string = instance_extract(cmd_remain);
					x = Integer.parseInt(instance_extract(cmd_remain));
					y = Integer.parseInt(instance_extract(cmd_remain));
					int check_temp = Integer.parseInt(instance_extract(cmd_remain));
					widjet_id = Integer.parseInt(instance_extract(cmd_remain));
					if ((x != -1) && (y != -1) && (check_temp != -1) && (widjet_id != -1))
					  {
					    boolean bCheck = (check_temp == 1);
					    AGSwitch2_flag[widjet_id] = newAGSwitch2(cmd_string, xf(x), yf(y), bCheck, widjet_id);
					    if (debug_f == 1) {
					      println("set AGSwitch2  : " + widjet_id);
					    }

					  }

					break;	
				case 5113:
					widjet_id = Integer.parseInt(instance_extract(cmd_remain));
					if ((widjet_id != -1) && (AGSwitch2_flag[widjet_id] == 1))
					{
						  RemoveAGSwitch2(widjet_id);
					      if (debug_f == 1) {
					        println("clearSwitch2 : " + widjet_id);
					      }

					}
					break;
					
				// The bar's height is a fixed 50 pixels, not scaled; n3 is the maximum and n4 the
				// starting progress.
				case 5121: // AGSeekBar2
					x = Integer.parseInt(instance_extract(cmd_remain)); // x
					y = Integer.parseInt(instance_extract(cmd_remain)); // y
					w = Integer.parseInt(instance_extract(cmd_remain)); // width
					n3 = Integer.parseInt(instance_extract(cmd_remain));// max
					n4 = Integer.parseInt(instance_extract(cmd_remain));// progress
					widjet_id = Integer.parseInt(instance_extract(cmd_remain));
					if((x != -1) && (y != -1) && (w != -1) && (n3 != -1) && (n4 != -1) && (widjet_id != -1))
					{
						AGSeekBar2_flag[widjet_id] = newAGSeekBar2(xf(x), yf(y), xf(w), 50,  n3, n4, widjet_id);
					}									
					break;		
					
				case 5123: // clearSeekBar
					widjet_id = Integer.parseInt(instance_extract(cmd_remain));
					
					if(debug_f==1) println("clearAGSeekBar2 : " + widjet_id + "  , flag :" + AGSeekBar2_flag[widjet_id]);
					
					if((widjet_id != -1) && (AGSeekBar2_flag[widjet_id] == 1))
					{
					    RemoveAGSeekBar2(widjet_id);
					    if (debug_f == 1) {
					      println("clearAGSeekBar2 : " + widjet_id);
					    }

					}
					break;	
	
				// Only 1 to 98 are accepted, which keeps the frame-modulo throttle from ever
				// dividing by zero.
				case 5127: // setDelayEvent
					x = Integer.parseInt(instance_extract(cmd_remain));
					
					if((x != -1) && (x>0) && (x<99)) mSetDelayEventSeekBar = x;
					if(debug_f==1) println("setDelayEvent_SeekBar " + x);
					break;			

					

				case 5131:
					cmd_string = instance_extract(cmd_remain); // title
					String str2 = instance_extract(cmd_remain);
					widjet_id = Integer.parseInt(instance_extract(cmd_remain));					
					if(debug_f==1) println("dialogBox " + cmd_string + " , mess : " + str2 +" ,id " + widjet_id);
					if((cmd_string != null) && (str2 != null) &&  (widjet_id != -1))
					{
						showAGDialogMessage(cmd_string, str2, widjet_id);
					}
					break;	
					
				case 5141:
					x = Integer.parseInt(instance_extract(cmd_remain)); // current base
					widjet_id = Integer.parseInt(instance_extract(cmd_remain));					
					if(debug_f==1) println("dialogNumberPicker " + x +" ,id " + widjet_id);
					if((x != -1) &&  (widjet_id != -1))
					{
						showAGDialogNumberPicker(x, widjet_id);
					}
					break;	

							
				// Vibrates for x milliseconds.
				case 6011:  x = Integer.parseInt(instance_extract(cmd_remain));
							vibe2.vibrate(x);        	
		            		if(debug_f==1) println("*********************  ==> 6011 x :  " + x);
							break;
				case 6013: vibe2.cancel();
		            		if(debug_f==1) println("*********************  ==> 6013");
			            	if(debug_f==1) println("*********************  ==> 6013 info : " + info);
			            	if(debug_f==1) println("*********************  ==> xml_data : " + xml_data);
							break;								
				// The seven values form an Android vibration pattern: a wait, then alternating on
				// and off durations. The -1 plays it once.
				case 6015:  long[] v = new long[7]; 
							v[0] = Integer.parseInt(instance_extract(cmd_remain));
							v[1] = Integer.parseInt(instance_extract(cmd_remain));
							v[2] = Integer.parseInt(instance_extract(cmd_remain));
							v[3] = Integer.parseInt(instance_extract(cmd_remain));
							v[4] = Integer.parseInt(instance_extract(cmd_remain));
							v[5] = Integer.parseInt(instance_extract(cmd_remain));
							v[6] = Integer.parseInt(instance_extract(cmd_remain));
							vibe2.vibrate(v, -1);        	
		            		if(debug_f==1) println("*********************  ==> 6015 v :  " );
							break;							
				// Echoes the connection announcement back when a device is connected, so the peer
				// can check the link.
				case 8019: String btinfo = BTisConnected();
							if(btinfo != "")
							{
								sendMessage1("8019", "1","1");
							}
							break;	
				// 1 makes the virtual size equal to the display size, so command coordinates act
				// almost as raw pixels; 2 restores 480x800.
				case 8020: // Display 설정

							x = Integer.parseInt(instance_extract(cmd_remain));
							if(x == 1)
							{
							   sizable_x =  displayWidth;
							   sizable_y = displayHeight;
							}
							if(x == 2) { sizable_x = 480; sizable_y = 800;}
					break;

				// Opens a recording session and empties the previous one; commands from now on are
				// appended in cmd_processing.
				case 8023: // AppGosu Save Start
							if(debug_f==1) println("*********************  ==> 8023");
							AppGosuSave_flag = 1;
							AppGosuSave_info = "";
							if(debug_f==1) println("************************* AppGosu Save Start");
					  break;
					  
				// Closes recording only if a session is open; the buffer is kept until 8027.
				case 8025: // AppGosu Save
							if(debug_f==1) println("*********************  ==> 8025");
							if(AppGosuSave_flag == 1) AppGosuSave_flag = 2;
							  
							if(debug_f==1) println("<<<<<<<<<<<<<<<<<<<<<<<<");			
							if(debug_f==1) println(AppGosuSave_info);
							if(debug_f==1) println(">>>>>>>>>>>>>>>>>>>>>>>>>");
							
					  break;	
					  
				// Writes the file only when the session was closed by 8025, then always returns to
				// idle, so a stray 8027 also cancels an open session.
				case 8027: // AppGosu Saving OK
							if(debug_f==1) println("*********************  ==> 8027");
							if(AppGosuSave_flag == 2) 
							{
								if(AppSave() == 1)
									showToast1 = new showToast("App Uploading...");
							}
							AppGosuSave_flag = 0;
					  break;	
					  
				default: break;
				}  // end of switch
		}
		
		
	}
	
	/**
	 * Runs only for V2, after idCmd_processing has already seen the same text. It parses inCmd
	 * again and resets cmd_remain, so its fields start from the beginning. Its ids (9010 and up)
	 * do not overlap the V1 ids, so each command acts once.
	 */
	public void idCmd_processing2(String inCmd)
	{
		int id = -1;
		int index;
		int x = -1, y = -1, w = -1, h = -1;
		String temp_data = "";
		String  s_mouseY = "";

		
		if(inCmd != null)
		{			
			if(debug_f==1) println("inCmd 2 : " + inCmd);	
			index = inCmd.indexOf(",");
			if( index > 0)
			{
				temp_data = inCmd.substring(0, index);
				id = Integer.parseInt(temp_data);
				cmd_remain = inCmd.substring(index+1);
				if(debug_f==1) println("id : " + id);
			}
			else 
			{
				if(id == -1)
				{
					if(debug_f==1) println("id pass V2 ---");			
					return;
				}
			}
			
			switch(id)
			{
		// Ten x,y pairs in raw pixels are joined into nine line segments.
		case 9010:
			for(int i=0;i<10;i++)
			{
				wave_x[i] = Integer.parseInt(instance_extract(cmd_remain));
				wave_y[i] = Integer.parseInt(instance_extract(cmd_remain));
			}
			for(int i=0;i<9;i++)
			{
				line(wave_x[i], wave_y[i], wave_x[i+1], wave_y[i+1]);
			}			
			break;		
		// Blanks a 480x400 block in raw pixels, then draws a polyline from 469 samples. Keeping
		// sample 468 as wave[0] links one trace to the next.
		case 9011:
			fill(0);
			rect(0, 400, 480, 400);
			for(int i=1;i<470;i++)
			{
				wave[i] = Integer.parseInt(instance_extract(cmd_remain));
				line(i-1, wave[i-1], i, wave[i]);
			}
				wave[0] = wave[468];
			break;				
		// Always replies with the same fixed test string.
		case 9012: 
			String reply = "1123,9,abcABC123;";
			bt.broadcast(reply.getBytes());
			break;
		// Creates a new free text field in raw pixels on every call; onClickWidget compares only
		// against the most recent one.
		case 9013: x = Integer.parseInt(instance_extract(cmd_remain));
					y = Integer.parseInt(instance_extract(cmd_remain)); 
					w = Integer.parseInt(instance_extract(cmd_remain));
					h = Integer.parseInt(instance_extract(cmd_remain));
    			    textField = new APEditText(x, y, w, h);
    				textField.setInputType(InputType.TYPE_CLASS_TEXT);
                    textField.setImeOptions(EditorInfo.IME_ACTION_DONE); //set keyboard "enter" button
                    textField.setCloseImeOnDone(true); //automatically close keyboard when "enter" is pressed
            		widgetContainer.addWidget(textField); //place button in container
			break;					
		case 9014:
					cmd_string = instance_extract(cmd_remain);
					x = Integer.parseInt(instance_extract(cmd_remain));
					y = Integer.parseInt(instance_extract(cmd_remain));
					if((x != -1) && (y != -1))
					{
						text(cmd_string, xf(x), yf(y));						
					}
					break;		
		// 1 switches to portrait and 2 to landscape; other values are ignored.
		case 9015: // Display 설정

					x = Integer.parseInt(instance_extract(cmd_remain));
					if(x == 1) orientation(PORTRAIT);
					if(x == 2) orientation(LANDSCAPE);
					break;
		case 9017: s_mouseY = str(mouseY);
			       sendMessage1("9017", "1", s_mouseY );
				break;
		// Saves the current canvas under the Download folder, and only when downloadPath accepts
		// the name.
		case 9018: cmd_string = instance_extract(cmd_remain);
					if(cmd_string != null)
					{
					String framePath = downloadPath(cmd_string);
					if(framePath != null) saveFrame(framePath);
					}					
					break;
					
		// Inverts the last loaded image in memory; it is not redrawn until another command draws
		// it.
		case 9020: if(img != null)
					{	
						img.filter(INVERT);	
						
						if(debug_f==1) println("filter $$$");
					}
					break;

		// The image is drawn, in raw pixels and inverted, only when p is 1; otherwise it is just
		// loaded.
		case 9021: 
					cmd_string = instance_extract(cmd_remain); 
					x = Integer.parseInt(instance_extract(cmd_remain)); // x
					y = Integer.parseInt(instance_extract(cmd_remain)); // y
					w = Integer.parseInt(instance_extract(cmd_remain)); // w
					h = Integer.parseInt(instance_extract(cmd_remain)); // h
					int p = Integer.parseInt(instance_extract(cmd_remain));							
					if((cmd_string != null) && (x != -1) && (y != -1) && (w != -1) && (h != -1))
					{
						img = loadImage(cmd_string);
						if(debug_f==1) println("path : " + cmd_string);
						if(p==1)
						{
							img.filter(INVERT);
							image(img, x, y,w, h);
						}
					}
					break;				
						
		// A shape is spread over commands: 9991 opens it, 9992 adds fixed vertices, 9993 closes
		// it, so they must arrive in that order.
		case 9991:	beginShape(TRIANGLES); 
							break;
		case 9992:	vertex(30, 75);
						  vertex(40, 20);
						  vertex(50, 75);
						  vertex(60, 20);
						  vertex(70, 75);
						  vertex(80, 20);
					break;
		case 9993: endShape(CLOSE);
					break;
		case 9998:
					beginShape(); // Begin our vertex shape
					  vertex(30, 20);
					  vertex(85, 20);
					  vertex(85, 75);
					  vertex(30, 75);
					  endShape(CLOSE); 
					  break;
			default: break;			
			} // end of switch
		}
		
		
	}	
	
	/**
	 * Resolves name inside the Download folder and returns null if its canonical path leaves that
	 * folder or cannot be resolved. "shot.png" gives "/mnt/sdcard/Download/shot.png"; "../x.png"
	 * gives null. The returned path is the joined string, not the canonical one.
	 */
	private String downloadPath(String name)
	{
		File base = new File("/mnt/sdcard/Download/");
		try
		{
			String basePath = base.getCanonicalPath() + File.separator;
			if(!new File(base, name).getCanonicalPath().startsWith(basePath)) return null;
		}
		catch (IOException e)
		{
			return null;
		}
		return "/mnt/sdcard/Download/" + name;
	}
	
	/**
	 * Returns the text before the first comma and moves cmd_remain past it. From "Hi,10,20," it
	 * yields "Hi", "10", "20" in turn, and then "". A field with no comma, or an empty field at
	 * the front, returns "" and leaves cmd_remain unchanged.
	 */
	public String instance_extract(String in)
	{
		String out = "";
		
		int index = in.indexOf(",");
		
		if( index > 0)
		{
			out = in.substring(0, index);
			cmd_remain = in.substring(index+1);
		}
		
		return out;
	}	
	
	
	// **************** AGTextView **********************
	
	public void AGTextView_init()
	{
		AGTextView_flag = new int[AGTextView_count_max];
		AGTextViewA = new AGTextView[AGTextView_count_max];
	}
	
	/**
	 * Returns 0 for a bad id and 1 when created or already present; it sets its own flag as well.
	 */
	public int newAGTextView(String s, int x, int y, int size, int id1)
	{
		int okFlag = 0;

		if((id1 < 0) || (id1>=AGTextView_count_max))
		{
			okFlag = 0;
			return okFlag; // error
		}
		if(AGTextView_flag[id1] != 0)
		{
			okFlag = 1;
			return okFlag; // exist
		}
	
		AGTextViewA[id1] = new AGTextView(x, y, s, size);
		widgetContainer.addWidget(AGTextViewA[id1]);
		AGTextView_flag[id1] = 1;
		if(debug_f==1) println("AGTextView " + id1);				
		okFlag = 1;
		return okFlag;
	}

	/**
	 * Same contract as newAGTextView, but passes an alignment to the view's constructor.
	 */
	public int newAGTextView2(String s, int x, int y, int size, int align, int id1)
	{
		int okFlag = 0;

		if((id1 < 0) || (id1>=AGTextView_count_max))
		{
			okFlag = 0;
			return okFlag; // error
		}
		if(AGTextView_flag[id1] != 0)
		{
			okFlag = 1;
			return okFlag; // exist
		}
	
		AGTextViewA[id1] = new AGTextView(x, y, s, size, align);
		widgetContainer.addWidget(AGTextViewA[id1]);
		AGTextView_flag[id1] = 1;
		if(debug_f==1) println("AGTextView " + id1);				
		okFlag = 1;
		return okFlag;
	}	
	

	/**
	 * Removes the view and frees the slot; the object stays in the array until replaced.
	 */
	public int RemoveAGTextView(int id) 
	 {
		int okFlag = 0;
	    if (AGTextViewA[id] != null) {
	      widgetContainer.removeWidget(AGTextViewA[id]);
	      AGTextView_flag[id] = 0;
	      okFlag = 1;
	    }
	    return okFlag;
	  }
	
	// **************** AGCheckBox **********************
	
	public void AGCheckBox_init()
	{
		AGCheckBox_flag = new int[AGCheckBox_count_max];
		AGCheckBoxA = new AGCheckBox[AGCheckBox_count_max];
	}
	
	/**
	 * Same slot contract as newAGTextView, with set deciding the initial check state.
	 */
	public int newAGCheckBox(String s, int x, int y, int set, int id1)
	{
		int okFlag = 0;

		if((id1 < 0) || (id1>=AGCheckBox_count_max))
		{
			okFlag = 0;
			return okFlag; // error
		}
		if(AGCheckBox_flag[id1] != 0)
		{
			okFlag = 1;
			return okFlag; // exist
		}
	
		AGCheckBoxA[id1] = new AGCheckBox(x, y, s, set);
		widgetContainer.addWidget(AGCheckBoxA[id1]);
		AGCheckBox_flag[id1] = 1;
		if(debug_f==1) println("AGCheckBox " + id1);				
		okFlag = 1;
		return okFlag;
	}	
	
	public int RemoveAGCheckBox(int id) 
	 {
		int okFlag = 0;
	    if (AGCheckBoxA[id] != null) {
	      widgetContainer.removeWidget(AGCheckBoxA[id]);
	      AGCheckBox_flag[id] = 0;
	      okFlag = 1;
	    }
	    return okFlag;
	  }	
	
	// *************** AGSwitch2 **********************
	public void AGSwitch2_init()
	{
	  this.AGSwitch2_flag = new int[this.AGSwitch2_count_max];
	  this.AGSwitch2A = new AGSwitch2[this.AGSwitch2_count_max];
	}

	/**
	 * Created with zero width and height. The flag is set before the listener is attached, because
	 * setEventListenerMethodAGSwitch2 skips free slots.
	 */
	public int newAGSwitch2(String s, int x, int y, boolean check, int id1)
	{
	  int okFlag = 0;

	  if ((id1 < 0) || (id1 >= this.AGSwitch2_count_max)) return okFlag;

	  if (this.AGSwitch2_flag[id1] != 0) return okFlag + 1;

	  this.AGSwitch2A[id1] = new AGSwitch2(x, y, 0, 0, s, check);
	  this.widgetContainer.addWidget(this.AGSwitch2A[id1]);
	  this.AGSwitch2_flag[id1] = 1;
	  setEventListenerMethodAGSwitch2(id1);
	  if (debug_f == 1) println("AGSwitch2 " + id1);
	  okFlag++;

	  return okFlag;
	}

	public int RemoveAGSwitch2(int id)
	{
	  int okFlag = 0;
	  if (this.AGSwitch2A[id] != null) {
	    this.widgetContainer.removeWidget(this.AGSwitch2A[id]);
	    this.AGSwitch2_flag[id] = 0;
	    okFlag = 1;
	  }
	  return okFlag;
	}
		
	// *************** System Delay **********************
	
	// busy-waits for the given number of milliseconds
	public void system_delay2(int mdelay)
	{
		long startTime = System.currentTimeMillis();

		do
		{
		}
		while(System.currentTimeMillis() < (mdelay+startTime));
		
	}	
	// *************** Inflate the menu; this adds items to the action bar if it is present.
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.main, menu);
	    return true;
	  }

	  /**
	   * The about item opens the intro dialog with id 9001; other items go to the default handler.
	   */
	  public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = true;

		  switch (item.getItemId())
	    {
	    case R.id.menu_about:
	      this.showAGGoodsIntro("AppGosu", "", 9001);
	      break;
		  default:
			  handled = super.onOptionsItemSelected(item);
		  	break;
	    }

	    return handled;
	  }
	  
	  /**
	   * Builds a cancelable information dialog with static help text.
	   */
	  public void menu_about_Box()
	  {
		  AlertDialog.Builder bld = new AlertDialog.Builder(this); 

		  bld.setTitle("Information"); 
		  bld.setCancelable(true); 
		  bld.setMessage(
				  "     UP           --> 1  (0x31) \n" + 
		  "     DOWN    --> 2  (0x32) \n" + 		  
		  "     LEFT        --> 3  (0x33) \n" + 		  
		  "     RIGHT     --> 4  (0x34) \n" + 	
		  "     CENTER  --> 5  (0x35) \n" + 			  
		  "\n" +
		  "     A --> a,  a --> A  \n"+
		  "     Light On   <-- A (0x41)  \n"+
		  "     Light On   <-- B (0x42)  \n"+	
		  "     Light Off   <-- a (0x61)  \n"+
		  "     Light Off   <-- b (0x62)  \n"+	
  		  "\n"+		  
		  "     Processing + Android \n" +
		  "     + Bluetooth !!!\n" +   			  
		  "\n"+
		  "     by DeviceMaker \n"+
		  "     www.devicemaker.example \n"); 
		  bld.show();
	  }	
	  

/**
 * A text view whose size is in pixels and whose vertical position is centred on the given y. mSize
 * must be set before init, because init applies it when the view is created.
 */
public class AGTextView extends APTextView {

	private int mDelay = 30;


	public float mSize = 30;
	/**
	 * Alignment mode 0 to 3 as used by setTextAlign; setTextSize2 returns it so callers can apply
	 * it again.
	 */
	public int mAlign = 0;
	public AGTextView( int x, int y, int width, int height, String text) {
		super(x, y, width, height, text);
	}
	public AGTextView( int x, int y, int width, int height, String text, float size) {
		super(x, y, width, height, text);
	    mSize = size;
	}
	public AGTextView(int x, int y, String text) 
	{
		this(x,y,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,text);
	}
	public AGTextView(int x, int y, String text, float size) 
	{
		this(x,y,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,text);
		mSize = size;
	}	

	public AGTextView(int x, int y, String text, float size, int align) 
	{
		this(x,y,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,text);
		mSize = size;
		mAlign= align;
	}
	
    /**
     * Stores the mode and, once initialized, posts new layout parameters to the UI thread. Mode 0
     * keeps x, mode 1 is flush left, mode 2 centres in the parent, and mode 3 is flush right.
     * Every mode sets the top margin to y minus half the measured height, e.g. y 300 and height 40
     * give 280.
     */
    public void setTextAlign(int align)
    {
    	mAlign = align;
    	if(align==0) { if(initialized) { pApplet.runOnUiThread(new Runnable() { public void run() { 
    		RelativeLayout.LayoutParams relLayout = new RelativeLayout.LayoutParams(getWidth(), getHeight());
    		relLayout.setMargins(x,y-((TextView)view).getMeasuredHeight()/2,0,0);
    		relLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		relLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			view.setLayoutParams(relLayout);					
    		} } ); } }
    	if(align==1) { if(initialized) { pApplet.runOnUiThread(new Runnable() { public void run() { 
    		RelativeLayout.LayoutParams relLayout = new RelativeLayout.LayoutParams(getWidth(), getHeight());
    		relLayout.setMargins(0,y-((TextView)view).getMeasuredHeight()/2,0,0);
    		relLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		relLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			view.setLayoutParams(relLayout);					
    		} } ); } }     	
    	if(align==2) { if(initialized) { pApplet.runOnUiThread(new Runnable() { public void run() { 
    		RelativeLayout.LayoutParams relLayout = new RelativeLayout.LayoutParams(getWidth(), getHeight());
    		relLayout.setMargins(x,y-((TextView)view).getMeasuredHeight()/2,0,0);
    		relLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
    		relLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			view.setLayoutParams(relLayout);					
    		} } ); } }
    	if(align==3) { if(initialized) { pApplet.runOnUiThread(new Runnable() { public void run() { 
    		RelativeLayout.LayoutParams relLayout = new RelativeLayout.LayoutParams(getWidth(), getHeight());
    		relLayout.setMargins(x,y-((TextView)view).getMeasuredHeight()/2,0,0);
    		relLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		relLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			view.setLayoutParams(relLayout);					
    		} } ); } }    	
    }	

	/**
	 * Stores the size and posts it to the UI thread in pixel units. Returns the stored alignment
	 * when initialized and -1 otherwise, so the caller knows whether to realign.
	 */
	public int setTextSize2(final int textSize) 
	{        
		mSize = textSize;
		int mAlign2=-1;
		if(initialized) { 
			pApplet.runOnUiThread(new Runnable() { public void run() { 
				((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX,mSize);		            	
        		} } );                
			mAlign2 = mAlign;
		}
		return mAlign2;

    }


    /**
     * Zero padding and no font padding make the measured height follow the text size closely,
     * which setTextAlign relies on for centring. super.init runs last, after the view is set up.
     */
    @Override
	public void init(PApplet pApplet) 
	{
	    this.pApplet = pApplet;
	    if(view==null)
	        view = new TextView(pApplet);
	    ((TextView)view).setPadding(0, 0, 0, 0);
	    ((TextView)view).setIncludeFontPadding(false);
	    ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX,mSize);

	    ((TextView)view).setTextIsSelectable(false);
	    ((TextView)view).setSingleLine(true); 
	    super.init(pApplet);
	}

}

/**
 * A check box widget built on the compound button base; the four-argument constructor applies the
 * initial check state.
 */
public class AGCheckBox extends APCompoundButton {

	public AGCheckBox(int x, int y, String text) 
	{
		super(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT , text);
	}
	public AGCheckBox(int x, int y, int width, int height, String text,int set) 
	{
		super(x, y, width, height, text);
	}
	public AGCheckBox(int x, int y, String text,int set) 
	{
		super(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT , text);
		if(set==1) setChecked(true);
		if(set==0) setChecked(false);
	}
	
   /**
    * Creates a platform CheckBox only if no view exists yet, then hands off to the base init.
    */
   @Override
    public void init(PApplet argPApplet) 
   {
        pApplet = argPApplet;
        if(view==null)
            view = new CheckBox(pApplet);
        super.init(pApplet);
    }

} 

/**
 * A canvas-drawn button with a normal and a pressed image; it has no widget and relies on draw
 * repainting it every frame. Hit tests use strict bounds: with x 100 and width 50, only mouseX 101
 * to 149 counts.
 */
class imageButton
{
	PImage img_before;
	PImage img_after;
	  
	
	int x;
	int y;
	int xl;
	int yl;
	
	imageButton(String img1, String img2, final int x1, final int y1, final int w1, final int h1)
	{
		img_before =  loadImage(img1);
		img_after =  loadImage(img2);
		x = x1;
		y = y1;
		xl = w1;
		yl = h1;
	}
	
	imageButton()
	{
		
	}
	
	/**
	 * Draws the normal image, then the pressed image on top while the current touch is inside.
	 */
	public void display() {
	    imageMode(CORNER);
	    image(img_before, x, y, xl, yl);
	    pressed();
	}  
	
	public void display(int mx, int my) 
	{
	      imageMode(CORNER);
	      image(img_before, x, y, xl, yl);
	      pressed(mx,my);
	}  
	
	public void displayBefore()
	{
		image(img_before, x, y, xl, yl);   
	}

	public void displayAfter()
	{
		image(img_after, x, y, xl, yl);   
	}
	
	public void pressed() 
	{
		if (mouseX > x && mouseX < x+xl && mouseY > y && mouseY < y+yl) 
	    {
			image(img_after, x, y, xl, yl); 
			if(debug_f==1) println("********* event ************ X : " + str(mouseX) + "  Y : " + str(mouseY));
	    }		
		
	}

	public void pressed(int mX, int mY) 
	{
	    if (mX > x && mX < x+xl && mY > y && mY < y+yl) 
	    {
			image(img_after, x, y, xl, yl); 
	    }		
		
	}	
	
	public boolean isPressed() 
	{
	    if (mouseX > x && mouseX < x+xl && mouseY > y && mouseY < y+yl) 
	    {
	      return true;
	    } else {
	      return false;
	    }
	}  
	
	public boolean isPressed(int mX, int mY) {
	    if (mX > x && mX < x+xl && mY > y && mY < y+yl) {
	      return true;
	    } else {
	      return false;
	    }
	}
	
}

/**
 * An invisible touch area. isPressed serves the press event and isTouched the per-frame poll in
 * draw; both run the same strict-bounds test.
 */
class mousePressRect
{	
	int x;
	int y;
	int xl;
	int yl;
	
	mousePressRect(final int x1, final int y1, final int w1, final int h1)
	{
		x = x1;
		y = y1;
		xl = w1;
		yl = h1;
	}
	
	mousePressRect()
	{
		
	}
	
	
	public boolean isPressed() 
	{
	    if (mouseX > x && mouseX < x+xl && mouseY > y && mouseY < y+yl) 
	    {
	      return true;
	    }
	    return false;
	}  
	
	public boolean isTouched() 
	{
	    if (mouseX > x && mouseX < x+xl && mouseY > y && mouseY < y+yl) 
	    {
	      return true;
	    }
	    return false;
	}  	
}

/**
 * Wraps the system vibrator service for a sketch.
 */
public class AG_Vibrate
{ 
    private Vibrator mvibe; 
    private PApplet parent; 
    public AG_Vibrate(PApplet _parent) 
    { 
         parent = _parent; 
         mvibe = (Vibrator) parent.getSystemService(Context.VIBRATOR_SERVICE); 
    } 

    public boolean hasVibrator() 
    { 
         return mvibe.hasVibrator(); 
    } 

    /**
     * Pattern {0, Long.MAX_VALUE} repeated from index 0 vibrates with no end until stop cancels
     * it.
     */
    public void vibrate() 
    { 
         long[] pattern = new long[] { 0, Long.MAX_VALUE}; 
         mvibe.vibrate(pattern, 0); 
    } 

    public void vibrate(long _duration) 
    { 
         mvibe.vibrate(_duration); 
    } 

    public void vibrate(long[] pattern, int repeat) 
    { 
         mvibe.vibrate(pattern, repeat); 
    } 

    public void stop() 
    { 
         mvibe.cancel(); 
    }      
}


/**
 * Shows its text as a short toast as soon as it is constructed, posting to the UI thread because
 * the sketch thread cannot create toasts.
 */
public class showToast {
	private String value;
	
    public showToast(String value) {
    	this.value = value;
        this.onShowToast();
    }   
    
    
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }	
	
    public void onShowToast() 
    {
    	try
    	{
    		runOnUiThread(new Runnable()
    		{
    			public void run() {
    			Toast.makeText(getApplicationContext(), showToast.this.value, Toast.LENGTH_SHORT).show(); } });

    		} catch (Exception e) { e.printStackTrace(); }
    }
    
    
}

}

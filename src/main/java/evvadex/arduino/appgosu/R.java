package evvadex.arduino.appgosu;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int intro2=0x7f020001;
        public static final int intro3=0x7f020002;
    }
    public static final class id {
        /**  for Bluetooth connection list 
         */
        public static final int btListView2=0x7f070000;
        public static final int editText1=0x7f070006;
        public static final int imageView1=0x7f070005;
        public static final int menu_about=0x7f07000a;
        public static final int numberPicker1=0x7f070001;
        public static final int numberPicker2=0x7f070002;
        public static final int numberPicker3=0x7f070003;
        public static final int numberPicker4=0x7f070004;
        public static final int progressBar1=0x7f070009;
        public static final int textViewBt=0x7f070008;
        public static final int timePicker1=0x7f070007;
    }
    public static final class layout {
        /**  for Bluetooth connection list 
         */
        public static final int bt_list=0x7f030000;
        /** 
    	numberPicker layout
         */
        public static final int dialog_numberpicker=0x7f030001;
        public static final int goods_intro=0x7f030002;
        public static final int main=0x7f030003;
        public static final int mydialoglayout=0x7f030004;
        public static final int progress_layout1=0x7f030005;
        public static final int progress_layout2=0x7f030006;
    }
    public static final class menu {
        public static final int main=0x7f060000;
    }
    public static final class string {
        public static final int action_settings=0x7f040007;
        public static final int about=0x7f040009;
        public static final int app_name=0x7f040000;
        public static final int cancel=0x7f040005;
        public static final int close=0x7f040006;
        public static final int goods_intro=0x7f04000d;
        public static final int help=0x7f040008;
        public static final int intro_checker=0x7f04000e;
        public static final int intro_text1=0x7f04000f;
        public static final int ok=0x7f040004;
        public static final int orientation=0x7f04000a;
        public static final int orientation_landscape=0x7f04000c;
        public static final int orientation_portrait=0x7f04000b;
        public static final int text_tilte1=0x7f040001;
        public static final int textView_text=0x7f040002;
        public static final int title_numberpicker=0x7f040003;
    }
    public static final class style {
        public static final int CustomTheme2=0x7f050000;
        public static final int MyListView=0x7f050001;
        public static final int MySeekBarStyle=0x7f050003;
        public static final int MyTextView=0x7f050002;
    }
}

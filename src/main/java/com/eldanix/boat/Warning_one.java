/*
 * Full-screen warning screen that wakes the device, shows one numbered warning with its value and
 * unit, plays a clip or speech, and closes itself after a delay. onCreate reads the warning
 * number, sound mode and an int array of raw bytes from the launching intent. It then picks the
 * title, message, unit and value decoding from parallel arrays indexed by that number, and builds
 * the text to speak in soundtext. For the fault-list warning it stores a parameter in the static
 * currentParam, which formatValue and getDescription both branch on, so it must be set before
 * either is called. The wake lock, keyguard lock, media player and audio focus taken in onCreate
 * are given back in onDestroy.
 */
package com.eldanix.boat;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Warning_one extends Activity  {
	
/**
 * Acquired in onCreate and released in onDestroy, so the screen stays on for the whole life of the
 * warning.
 */
protected PowerManager.WakeLock wakeLock;
  /**
   * Disabled in onCreate so the warning shows over the lock screen; onDestroy re-enables it.
   */
  private KeyguardManager.KeyguardLock keyguardLock;
  
  String label = "";
  
  /**
   * Default auto-close delay in milliseconds; the fault-list case uses a longer delay instead.
   */
  private final int delayMs = 6500;
  private Handler handler = new Handler();
  /**
   * Only used to post soundEndTask 3000 ms after a clip starts under granted audio focus.
   */
  Handler focusHandler = new Handler();
  MediaPlayer mediaPlayer;
  AudioManager audioManager;
  TextToSpeech tts;
  /**
   * Index into the parallel tables below (warningTitles, warningMessages, units, valueTypes);
   * onCreate maps any value above 35 to 11 before indexing.
   */
  int warningIndex;
  /**
   * Sound mode from the intent: 1 picks a melody, 2 picks a per-warning voice clip, 3 starts
   * text-to-speech, and 0 (forced by the "Enable_item" preference) plays nothing.
   */
  int soundType;
  /**
   * Raw payload from the intent; element 0 and up are bytes that onCreate combines little-endian,
   * and some warnings read fixed positions (5 for the fault parameter, 2 and 3 for a distance).
   */
  int[] warnValues;
  
  AudioFocusListener focusListener;
  
  /**
   * Screen titles, one per warning number; entries 34 and 35 are rebuilt in onCreate with a sensor
   * name chosen in preferences.
   */
  private String warningTitles[] = new String[]{"Высокое напряжение  бортсети", //0
		  "Низкое напряжение бортсети", //1
  "Мал остаток бака топлива", //2
  "Ошибки ЭБУ", //3
  "Перегрев двигателя", //4
  "Превышение скорости ", //5
  "Превышение оборотов", //6
  "Гололед", //7
  "Эконометр", //8
  "Включены габариты при выкл.зажигании", //9
  "Сажевый фильтр требует замены", //10
  "Пора проходить ТО", //11
  "Заправлен бак", //12
  "Расход отличается от эталонного", //13
  "Двигатель прогрет", //14
  "Не включен ближний свет при вкл.зажигании", //15
  "Время разгона", //16
  "Время торможения", //17
  "Перегрев АКПП", //18
  "Пора проходить ТО", //19
  "Пора проходить ОСАГО", //20
  "Тарировка бака завершена", //21
  "Автоопределение протокола", //22
  "Перегрев масла двигателя", //23
  "Масло АКПП требует замены", //24
  "Трим мал", //25
  "Трим велик", //26
  "Септик переполнен", //27
  "Мал остаток чистой воды", //28
  "Мал остаток технической воды", //29
  "Пожар", //30
  "Пожарный шлейф обрыв", //31
  "Пожарный шлейф неисправность ", //32
  "Авария трюмной помпы ", //33
  "Превышение температуры", //34
  "Превышение температуры", //35

		  
};

/**
 * Spoken messages, parallel to warningTitles; soundtext starts from the entry for the current
 * warning.
 */
private String warningMessages[] = new String[]{"Внимание Превышение Напряжение бортовой сети",//0
		  "Внимание Пониженное  Напряжение бортовой сети", //1
  "Мал остаток бака топлива", //2
  "Ошибки системы", //3
  "Внимание Превышение  Температура Двигателя",//4
  "Превышение Скорость",// 5
  "Превышение Обороты Двигателя",// 6
  "Внимание Гололед", // 7
  "Эконометр", //8
  "Внимание Отключите Габариты", //9
  "Внимание Превышение Сажевый фильтр", //10
  "Пора проходить Техническое обслуживание", //11
  "В Бак Заправлено", //12
  "Расход отличается от эталонного",//13
  "Двигатель прогрет Температура Двигателя",//14
  "Внимание Габариты", //15
  "Время разгона", //16
  "Время торможения",//17
  "Внимание  Превышение  Температура  Масла  АКПП", //18
  "Пора проходить Техническое обслуживание", //19
  "Пора проходить страхование гражданской ответственности", //20
  "Тарировка бака завершена",// 21
  "Автоопределение протокола", //22 
  "Внимание Превышение Температура  Масла двигателя", //23
  "Масло вариатора требует замены",//24
  "Трим мал", //25
  "Трим велик", //26
  "Септик переполнен", //27
  "Мал Остаток чистой воды", //28
  "Мал Остаток технической воды", //29
  "Пожар", //30
  "Пожарный шлейф обрыв", //31
  "Пожарный шлейф неисправность ", //32
  "Авария трюмной помпы ", //33
  "Внимание превышение температуры", //34
  "Внимание превышение температуры", //35
		  
};

/**
 * Names used for warning 11: the index of the first zero among warnValues[0..6] selects an entry
 * here, so the seven entries line up with seven payload slots.
 */
private final String serviceItems[] = new String[]{"Замена Воздушного Фильтра", //0
		  "Замена Масла КПП", //1
  "Техническое обслуживание Форсунки", //2
  "Замена Ремня ГРМ", //3
  "Замена Охлаждающей Жидкости", //4
  "Замена Масла Двигателя", //5
  "Замена Свечей", //6
		  
};

/**
 * Unit appended after the displayed value, indexed by warning number; an empty entry leaves only
 * the value and a trailing space.
 */
private final String units[] = new String[]{"В",//0
										"В", //1
									  "л", //2
									  "", //3
									  "°С", //4
									  "км/час",//5
									  "об/мин", //6
									  "", //7
									  "км", //8
										"", //9
										"%",//10
										"", //11
									  "л", //12
									  "%",//13
									  "°С",//14
									  "",//15
									  "сек",//16
									  "сек", //17
									  "°С", //18
										"", //19
										"", //20
										"", //21
										"", //22
									  "°С", //23
									  "", //24
									 "°", //25
									  "°",//26
									  "л",//27
									  "л", //28
									  "л", //29
										"", //30
										"", //31
										"", //32
										"", //33
									  "°С", //34
									  "°С", //35
		  
};
  
  /**
   * Reinterprets a 16-bit unsigned value as signed two's complement: 100 stays 100, 65535 becomes
   * -1, 32768 becomes -32768.
   */
  private int toSigned(int val){
	  return (val < 32768) ? val : val - 65536;
  }
  
  
  
  
  /**
   * How onCreate decodes the payload per warning: 0 shows no value, 1 shows the signed 16-bit
   * value divided by 10, 2 the signed 16-bit value as an integer, 3 the unsigned 24-bit value. For
   * example bytes 44 and 1 give 300, shown as "30.0" for type 1 and "300" for type 2.
   */
  private final int valueTypes[] = new int[]{1, //0
											1, //1
											2,//2
											2,//3
											2,//4
											2,//5
											2,//6
											0,//7
											2,//8
											0,//9
											2,//10
											0,//11
											2,//12
											1,//13
											2,//14
											0,//15
											1,//16
											1,//17
											2,//18
											0,//19
											0,//20
											0,//21
											 0,//22
											2,//23
											3,//24
											2,//25
											2,//26
											2,//27
											2,//28
											2,//29
											0,//30
											0,//31
											0,//32
											0,//33
											2,//34
											2,//35
											  
	  
  };
  
  /**
   * Indexed by the "temp1" and "temp2" preferences (defaults 2 and 3) to name the sensor in
   * warnings 34 and 35; a stored value outside 0..5 would index past the end.
   */
  public static String sensorNames[] = new String[]{
	  
	  
	  "Воздуха","Воды","Каюта","Рубка","в маш.отделении","Батареи"
	};
 
  
  /**
   * Shared parameter code that selects how fault codes are formatted and which dictionary
   * describes them; static, so its last value persists across instances until onCreate sets it
   * again.
   */
  public static int currentParam = 0xff;
  							 
  @Override
  protected void onNewIntent(Intent intent) {
	  super.onNewIntent(intent);
	  // "Запомнить" данное намерение
	  setIntent(intent);
	  // Теперь getIntent() возвратит данное намерение
      // Обратите внимание, что getIntent() все еще возвращает исходное намерение,
      // если не был вызван setIntent(intent). 
  }
  
  /**
   * Chooses a dictionary number and a code from currentParam and the raw value, then returns the
   * text from FaultCatalog for that pair.
   */
  public String getDescription(int key0){
	  int dictionary = currentParam;
	  // For parameter 0x1D only the low 13 bits form the code, matching formatValue for that
	  // parameter.
	  int code = currentParam == 0x1D ? key0 & 0x1FFF : key0;
	  if (
			   (currentParam == 0x52) ||
			   (currentParam == 0x53) ||
			   (currentParam == 0x54) ||
			   (currentParam == 0x55) ||
			 
			   (currentParam == 0x51) ||
			   (currentParam == 0x56) ||
			   (currentParam == 0x57) ||
			   (currentParam == 0x58) ||
			   (currentParam == 0x59) ||
			   (currentParam == 0x5A) ||
			   (currentParam == 0x5B) ||
			   (currentParam == 0x5c) ||
			   (currentParam == 0x5d) ||
			   (currentParam == 0x5e) ||
			   (currentParam == 0x5f) ||
			   (currentParam == 0x60)
			   ) {
			// For parameters 0x51 to 0x60 the low 16 bits are the code and bits 16 to 23 select a
			// variant.
			int key = key0 & 0xFFFF; 
			int variant = (key0 & 0xFF0000)/65536;
            // Any variant other than 1 or 2 is treated as 2, so exactly one of the branches below
            // always runs.
            if(variant<  1 || variant >  2) variant =  2;
            // The dictionary depends on the code range: under 16384 it is 1281 for variant 1 or
            // 2000 for variant 2, otherwise 2001 for both. For example 0x010100 gives variant 1
            // and code 256, so dictionary 1281.
            if(variant ==  1) {
            	if(key<16384) dictionary = 1281;
            	else dictionary = 2001;
            } else if(variant ==  2) {
            	if(key<16384) dictionary = 2000;
            	else dictionary = 2001;
           
            } 
			code = key;
	  }
	  
	  // для параметра 0x0F словарь выбирается по величине кода
	  if (currentParam == 0x0F) {
		  // Codes up to 937 use dictionary 3001 and larger ones 3002.
		  dictionary = code <= 937 ? 3001 : 3002;
	  }
	  
	  return FaultCatalog.load(dictionary).describe(code);
  }
  
  /**
   * Renders one raw fault value as text, with the format chosen only by currentParam; the branches
   * are tested in order and the first match wins, so the 0x1D case must stay before the generic
   * letter-code branch.
   */
  String formatValue(int value0){
	  String formattedValue = "";
	  if (currentParam == 0x0E) {
				// формировавние формата SPN/FMI
			  formattedValue = "SPN: " + Integer.toString(((value0 / 65536) & 0xE0) * 2048 + (value0 & 0xFFFF)).toUpperCase() + " FMI: " + Integer.toString((value0 / 65536) & 0x1F).toUpperCase();
	  }
	  else if (currentParam == 0x41) {
				// перевод в Hex
			  formattedValue =  Integer.toHexString(value0).toUpperCase();
	  }
	  else if (currentParam == 0x11 || currentParam == 0x33) {
				// код P/C/B/U с дополнительным байтом через дефис
				int value1 = value0 & 0xFFFF;
				
				int value2 = (value0 / 65536) & 0xFF;
			    
				// Bits 14 and 15 of the low 16 bits pick the letter: 0 gives P, 1 C, 2 B, 3 U.
				int s_ = value1 >> 14;
				String z_ = s_ == 0X00 ? "P" : (s_ == 0X01 ? "C" : (s_ == 0X02 ? "B" : "U"));
				  
				
				
			
				// The low 14 bits are at most 0x3FFF, so padding to four hex digits always gives
				// exactly four. For example 0x00050171 gives "P0171-5".
				String hex = Integer.toHexString(value1 & 0x3FFF).toUpperCase();
				if(hex.length() == 1) hex = "000" + hex;
				else if(hex.length() == 2) hex = "00" + hex;
				else if(hex.length() == 3) hex = "0" + hex;
				
				
				
				String returnString = z_ + hex;
				
				returnString = returnString + "-" + Integer.toHexString(value2).toUpperCase();
				formattedValue = returnString;
			  
			  
	  }
	  else if (currentParam == 0x1F || 
			   currentParam == 0x20 || 
			   currentParam == 0x21 || 
			   currentParam == 0x8d || 
			   currentParam == 0x8e || 
			   currentParam == 0x97 || 
			   currentParam == 0x98 || 
			   currentParam == 0xde || 
			   currentParam == 0xDF || 
			   currentParam == 0xE1 || 
			   
			   currentParam == 0xE4) {
				// Десятичный формат		  
				  formattedValue = ((Integer)(value0)).toString().toUpperCase();
	 }
	  
	  else if (currentParam == 0xE0) {
			
			  
			  // Prints the two bytes of the low 16 bits as decimals joined by a dash; for example
			  // 0x0203 gives "2-3".
			  formattedValue = (Integer.toString((value0 & 0xFF00)>>8).toUpperCase()) + "-" + (Integer.toString((value0 & 0x00FF)).toUpperCase());
		  
	  }
	  
	  else if (
			  (currentParam == 0x52) ||
			  (currentParam == 0x53) ||
			  (currentParam == 0x54) ||
			  (currentParam == 0x55) ||
			  (currentParam == 0x51) ||
			  (currentParam == 0x56) ||
			  (currentParam == 0x57) ||
			  (currentParam == 0x58) ||
			  (currentParam == 0x59) ||
			  (currentParam == 0x5A) ||
			  (currentParam == 0x5B) ||
			  (currentParam == 0x5c) ||
			  (currentParam == 0x5d) ||
			  (currentParam == 0x5e) ||
			  (currentParam == 0x5f) ||
			  (currentParam == 0x60)

			  ) {
		  // The variant is taken from bits 16 to 23 and coerced into 1 or 2, the same way
		  // getDescription does, so the text and the description use the same split.
		  int variant = (value0 & 0xFF0000)/65536;
          if(variant<  1 || variant >  2) variant =  2;
          if(variant ==  1) {
        	  
        	  formattedValue = ((Integer)( value0 & 0xFFFF)).toString().toUpperCase();
        	  
          } else if(variant ==  2) {
        	  // Variant 2 shows codes under 16384 as a letter code without the dash suffix, and
        	  // larger codes as plain decimals.
        	  if((value0 & 0xFFFF) < 16384){
        		  int value1 = value0 & 0xFFFF;
        		  int s_ = value1 >> 14;
        		  String z_ = s_ == 0X00 ? "P" : (s_ == 0X01 ? "C" : (s_ == 0X02 ? "B" : "U"));
        		  String hex = Integer.toHexString(value1 & 0x3FFF).toUpperCase();
        		  				if(hex.length() == 1) hex = "000" + hex;
				else if(hex.length() == 2) hex = "00" + hex;
				else if(hex.length() == 3) hex = "0" + hex;
        		  				String returnString = z_ + hex;
				formattedValue = returnString;
        		  
        	  }
        	  else 
        		  formattedValue = ((Integer)( value0 & 0xFFFF)).toString().toUpperCase();
          
          } 
			  
		  
	  }
	  
	  
	  
	  
	  
	  else if (currentParam == 0x1D) {
			// младшие 13 бит в десятичном виде
			  formattedValue =  Integer.toString(value0 & 0x1FFF).toUpperCase();
	  }
	  else if ((currentParam != 0x74 && 
			   currentParam != 0x75 && 
			   currentParam != 0x76 &&
			   currentParam != 0x8B) || value0 >= 255) {
				
				// Default letter-code format, taken from bits 14 and 15 of the value itself, so
				// any bits above 16 are ignored. Parameters 0x74, 0x75, 0x76 and 0x8B reach this
				// branch only when the value is 255 or more; smaller values fall to the plain
				// decimal below.
				int s_ = (value0 & 0xC000) >> 14;
				String z_ = s_ == 0X00 ? "P" : (s_ == 0X01 ? "C" : (s_ == 0X02 ? "B" : "U"));
				String hex = Integer.toHexString(value0 & 0x3FFF).toUpperCase();
				if(hex.length() == 1) hex = "000" + hex;
				else if(hex.length() == 2) hex = "00" + hex;
				else if(hex.length() == 3) hex = "0" + hex;
				String returnString = z_ + hex;
				formattedValue = returnString;
 } 
	  else formattedValue = ((Integer) value0).toString().toUpperCase();
	  
	  return formattedValue;
  }

@Override
  protected void onCreate(Bundle savedInstanceState) {
    // The title bar is removed before setContentView, which must run after any window feature
    // request.
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.about);
    
    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the warning arrives.
	wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
	wakeLock.acquire();

	final KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
	keyguardLock = keyguardManager.newKeyguardLock("TAG");
	keyguardLock.disableKeyguard();
	
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    
    final TextView text = (TextView) findViewById(R.id.txtName);
    final TextView text1 = (TextView) findViewById(R.id.txtName1);
    Button okButton = (Button) findViewById(R.id.btnClose);
    
		
    Intent intent = getIntent();
		
    // Missing extras default to warning 0 and sound mode 1.
    warningIndex = intent.getIntExtra("nomer_warn", 0);
    soundType = intent.getIntExtra("sound_warn", 1);
    
    String str = "";
    
    SharedPreferences sp1 = Eldanix.getAppContext().getSharedPreferences("multiscreens", 0);
    int tmp_value = sp1.getInt("temp1", 2);
    warningTitles[34] = "Превышение температуры "+sensorNames[tmp_value];
    warningMessages[34] = "Внимание превышение температуры "+sensorNames[tmp_value];
    int tmp_value1 = sp1.getInt("temp2", 3);
    warningTitles[35] = "Превышение температуры "+sensorNames[tmp_value1];
    warningMessages[35] = "Внимание превышение температуры "+sensorNames[tmp_value1];

   // Or-ing with 0xFF000000 sets the alpha byte so the stored colours always draw fully opaque.
   okButton.setBackgroundColor(0xFF000000|ColorPickerActivity.currentColor0);
   text.setTextColor(ColorPickerActivity.currentColor2| 0xFF000000);
   text1.setTextColor(ColorPickerActivity.currentColor0| 0xFF000000);
    
    SharedPreferences prefs = this.getSharedPreferences("Enable_sound", 0);   			 
    // A stored 0 disables sound entirely; -1 (absent) leaves the intent's choice.
    if (prefs.getInt("Enable_item", -1) == 0)soundType = 0;
    // Setting muted to 0 makes the clip play without asking for audio focus and skips abandoning
    // focus in onDestroy.
    if (prefs.getInt("Enable_item_mute", -1) == 0)muted = 0;
  
    if (warningIndex > 35) warningIndex = 11;
    
    
    // The array must have at least three elements, since three are read below; warning 17 also
    // needs a fourth and warning 11 needs seven.
    warnValues = intent.getIntArrayExtra("value_warn");
	
    int valueType = valueTypes[warningIndex];

    int value0byte = warnValues[0];
    int value1byte = warnValues[1];
    int value2byte = warnValues[2];
    // Bytes combine little-endian: bytes 44, 1, 0 give value16 = 300 and value24 = 300.
    int value16 = value0byte + 256 * value1byte;
    int value24 = value0byte + 256 * value1byte + 65536 * value2byte;
    if (valueType == 0) str = "";
    else if (valueType == 1) str = Float.toString((toSigned(value16)) / 10f);
    else if (valueType == 2) str = Integer.toString(toSigned(value16));
    else if (valueType == 3) str = Integer.toString(value24);
    
    // устанавливаем текст
    final String tmpString = warningTitles[warningIndex];
    final String tmp_Message = str + " " + units[warningIndex]; 
      
    text.setText(tmpString); 
    text1.setText(tmp_Message);
    
    if(warningIndex == 17) {
    	String timeText = "Время: " + str + " сек" + "\n";
    	// For warning 17 the value line is replaced by time plus a distance in metres from bytes 2
    	// and 3; for example 10 and 1 give 266 m.
    	int distance = warnValues[2]+warnValues[3]*256;
    	text1.setText(timeText + "Путь:  " + String.valueOf(distance) + " " + "м");
    }
    
    // For warning 3, byte 0 is the number of fault codes, each read from position 2 onward.
    if (warningIndex == 3 && value0byte > 0) {
  	  
  	 // Must be set before the loop, because formatValue and getDescription read only this static
  	 // to choose format and dictionary.
  	 currentParam = warnValues[5];
  	 
  	 FaultCatalog.load(currentParam);
  	 str = "";
  	 
      for(int i = 0; i < value0byte; ++i) {
        	str += formatValue(warnValues[i + 2]) + " ";
            str += getDescription(warnValues[i + 2]) + "\n";
    }
     
    text1.setText(str);
    text1.setTextSize(22);
    text1.setGravity(Gravity.LEFT);
   }
  
  if (warningIndex == 21) {
	  
	   str = "";
	   // Status codes 1 to 3 choose the tank calibration result text; any other value leaves the
	   // line empty.
	   if(warnValues[0] == 1)str = "Тарировка прервана из-за установки Бак расчетный";
	   else if(warnValues[0] == 2) str = "Тарировка прервана из-за ошибки данных";
	   else if(warnValues[0] == 3) str = "Тарировка завершена успешно";
	   text1.setText(str);
       text1.setTextSize(22);
       text1.setGravity(Gravity.LEFT);
       }
    
    
    okButton.setOnClickListener(new CloseClickListener(this));
    // Melody 5 is the fallback when soundType matches no branch below.
    int nomerSoud = R.raw.mel5;
    if(soundType == 2) {
    	nomerSoud = R.raw.n0;
    	if(warningIndex == 0)nomerSoud = R.raw.n0;
    	else if(warningIndex == 1)nomerSoud = R.raw.n1;
    	else if(warningIndex == 2)nomerSoud = R.raw.n2;
    	else if(warningIndex == 3)nomerSoud = R.raw.n3;
    	else if(warningIndex == 4)nomerSoud = R.raw.n4;
    	else if(warningIndex == 5)nomerSoud = R.raw.n5;
    	else if(warningIndex == 6)nomerSoud = R.raw.n6;
    	else if(warningIndex == 7)nomerSoud = R.raw.n7;
		else if(warningIndex == 8)nomerSoud = R.raw.n8;
		else if(warningIndex == 9)nomerSoud = R.raw.n9;
		else if(warningIndex == 10)nomerSoud = R.raw.n10;
		else if(warningIndex == 11)nomerSoud = R.raw.n11;
		else if(warningIndex == 12)nomerSoud = R.raw.n12;
		else if(warningIndex == 13)nomerSoud = R.raw.n13;
		else if(warningIndex == 14)nomerSoud = R.raw.n14;
		else if(warningIndex == 15)nomerSoud = R.raw.n15;
		else if(warningIndex == 16)nomerSoud = R.raw.n16;
		else if(warningIndex == 17)nomerSoud = R.raw.n17;
		else if(warningIndex == 18)nomerSoud = R.raw.n18;
		else if(warningIndex == 19)nomerSoud = R.raw.n11;
		else if(warningIndex == 20)nomerSoud = R.raw.n20;
		else if(warningIndex == 21)nomerSoud = R.raw.n21;
		else if(warningIndex == 22)nomerSoud = R.raw.n22;
		else if(warningIndex == 23)nomerSoud = R.raw.n23;
		else if(warningIndex == 24)nomerSoud = R.raw.n24;
		else if(warningIndex == 25)nomerSoud = R.raw.n25;
		else if(warningIndex == 26)nomerSoud = R.raw.n26;
		else if(warningIndex == 27)nomerSoud = R.raw.n27;
		else if(warningIndex == 28)nomerSoud = R.raw.n28;
		else if(warningIndex == 29)nomerSoud = R.raw.n29;
		else if(warningIndex == 30)nomerSoud = R.raw.n30;
		else if(warningIndex == 31)nomerSoud = R.raw.n33;
		else if(warningIndex == 32)nomerSoud = R.raw.n31;
		else if(warningIndex == 33)nomerSoud = R.raw.n32;
		else if(warningIndex == 34)nomerSoud = R.raw.n34;
		else if(warningIndex == 35)nomerSoud = R.raw.n34;
    }
    else if(soundType == 1) {
    	nomerSoud = R.raw.mel5;
    
    	
    	if(warningIndex == 0)nomerSoud = R.raw.mel8;
    	else if(warningIndex == 1)nomerSoud = R.raw.mel8;
    	else if(warningIndex == 2)nomerSoud = R.raw.mel10;
    	else if(warningIndex == 3)nomerSoud = R.raw.mel5;
    	else if(warningIndex == 4)nomerSoud = R.raw.mel7;
    	else if(warningIndex == 5)nomerSoud = R.raw.mel4;
    	else if(warningIndex == 6)nomerSoud = R.raw.mel6;
    	else if(warningIndex == 7)nomerSoud = R.raw.mel9;
		else if(warningIndex == 8)nomerSoud = R.raw.mel5;
		else if(warningIndex == 9)nomerSoud = R.raw.mel5;
		else if(warningIndex == 10)nomerSoud = R.raw.mel5;
		else if(warningIndex == 11)nomerSoud = R.raw.mel5;
		else if(warningIndex == 12)nomerSoud = R.raw.mel5;
		else if(warningIndex == 13)nomerSoud = R.raw.mel5;
		else if(warningIndex == 14)nomerSoud = R.raw.mel5;
		else if(warningIndex == 15)nomerSoud = R.raw.mel5;
		else if(warningIndex == 16)nomerSoud = R.raw.mel5;
		else if(warningIndex == 17)nomerSoud = R.raw.mel5;
		else if(warningIndex == 18)nomerSoud = R.raw.mel7;
		else if(warningIndex == 19)nomerSoud = R.raw.mel5;
		else if(warningIndex == 20)nomerSoud = R.raw.mel5;
		else if(warningIndex == 21)nomerSoud = R.raw.mel5;
		else if(warningIndex == 22)nomerSoud = R.raw.mel5;
		else if(warningIndex == 23)nomerSoud = R.raw.mel7;
		else if(warningIndex == 24)nomerSoud = R.raw.mel7;
		else if(warningIndex == 25)nomerSoud = R.raw.mel5;
		else if(warningIndex == 26)nomerSoud = R.raw.mel5;
		else if(warningIndex == 27)nomerSoud = R.raw.mel5;
		else if(warningIndex == 28)nomerSoud = R.raw.mel5;
		else if(warningIndex == 29)nomerSoud = R.raw.mel5;
		else if(warningIndex == 30)nomerSoud = R.raw.mel5;
		else if(warningIndex == 31)nomerSoud = R.raw.mel5;
		else if(warningIndex == 32)nomerSoud = R.raw.mel5;
		else if(warningIndex == 33)nomerSoud = R.raw.mel5;
		else if(warningIndex == 34)nomerSoud = R.raw.mel5;
		else if(warningIndex == 35)nomerSoud = R.raw.mel5;
		
    	
    	
    }
    else if(soundType == 3) {
    	// Speech starts through TtsInitListener once the engine initialises; no clip is created
    	// for this mode.
    	tts = new TextToSpeech(getApplicationContext(),  new TtsInitListener(this));
    }
    
    
		 
       if((soundType == 1 || soundType == 2) && warningIndex < warningTitles.length) {
          mediaPlayer = MediaPlayer.create(this, nomerSoud);
          if (mediaPlayer != null) {
           
              // With muted at 1 the clip plays only if transient, duck-allowed focus is granted,
              // and soundEndTask is posted for 3000 ms later; otherwise it simply starts.
              if (muted == 1) {
              	   focusListener = new AudioFocusListener(this,mediaPlayer,"Sound");
              	   int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        
              	   if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        
              			mediaPlayer.start();
        			focusHandler.postDelayed(soundEndTask, 3000);
              	}
            	} 
                else mediaPlayer.start();	
            }
        }
   
       
       
       
       // Decimal points become commas in the spoken text, so "12.5" is read as "12,5".
       String ttsWord = str.replace('.', ',');
       {
    	   soundtext = warningMessages[warningIndex] + " " + ttsWord;
    	   
      
      if(warningIndex == 3 && value0byte > 0) {
   	  
   	  soundtext = warningMessages[warningIndex] + " ";
   		 
   		 // Only the first fault code is spoken, even when several are shown on screen.
   		 soundtext += formatValue(warnValues[2]) + " ";
            
            soundtext += getDescription(warnValues[2]);
      
   }
      if(warningIndex == 11){
 		 soundtext = warningMessages[warningIndex] + " ";
 	 
		 // Finds the first zero among payload slots 0 to 6; item1 stays -1 when none is zero,
		 // which keeps the default message.
		 int item1 = -1;
		 for(int i=0;i<7;i++)
			  if(warnValues[i]==0) {
				 item1 = i;
				 break;
			  }
		 if(item1>=0) soundtext = serviceItems[item1] + " ";
		 
		 
 if("PCCarsBT1.rom".equalsIgnoreCase("PCCarsBT1.rom")) soundtext = warningMessages[warningIndex] + " ";
 }
      if(warningIndex == 17) {
    	  soundtext = warningMessages[warningIndex] + " " + ttsWord + " Тормозной путь ";
    	  int distance = warnValues[2]+warnValues[3]*256;
    	  soundtext += String.valueOf(distance);
      }
      
      
       
  	// These warnings carry no value, so only the message is spoken.
  	if(warningIndex == 7)  soundtext = warningMessages[warningIndex];
  	else if(warningIndex == 9)  soundtext = warningMessages[warningIndex];
  	else if(warningIndex == 15)  soundtext = warningMessages[warningIndex];
    	
    	
       }
       
       // The fault list stays open for 13500 ms, longer than the default delay, so the extra text
       // can be read.
       if(warningIndex == 3 && value0byte > 0) {
    	   handler.postDelayed(autoCloseTask, 13500);
       }
       else    handler.postDelayed(autoCloseTask, delayMs);
      
  }

  

  
  /**
   * These fields are set in declaration order before onCreate runs, so the handlers posted there
   * always find them non-null.
   */
  private Runnable autoCloseTask = new AutoCloseTask(this);
  Runnable speechTask  = new SpeechTask(this);
  Runnable soundEndTask = new SoundEndTask(this);
  
  /**
   * Text to be spoken, filled in at the end of onCreate.
   */
  String soundtext = "";
  /**
   * Defaults to 1, so audio focus is requested unless the preference clears it.
   */
  int muted = 1;




@Override
  public void onDestroy() {
    super.onDestroy();
    // The wake lock and keyguard are always taken in onCreate, so both are released
    // unconditionally here.
    wakeLock.release();
    keyguardLock.reenableKeyguard();
    if (mediaPlayer != null) {
        mediaPlayer.release();
        mediaPlayer = null;
    }   
    // Focus is abandoned only when a listener was created, which happens only in the
    // focus-requesting path of onCreate.
    if(muted == 1 && focusListener != null)
    	audioManager.abandonAudioFocus(focusListener);
  }

  
 

  @Override
  public void onResume() {
	  super.onResume();
  }  
  
}

/*
 * Describes one displayed sensor and turns its recorded history into chart values. The static
 * tables are parallel arrays indexed by sensor position, and the constructor copies entry i of
 * each into the instance fields. Reordering or inserting an entry in one table therefore needs the
 * same change in all of them. readValues reads 120 raw integer samples for one interval from
 * Params_soft_multiscreen2's history or shadowHistory and scales each one by dataType. The class
 * also holds static label tables for time intervals and modes.
 */
package com.eldanix.boat;

import android.content.Context;

public class SensorInfo {

   

    /**
     * Position in the static tables. The constructor overwrites these defaults for every field
     * except text and extra.
     */
    public int index = 0;
    public int sensorId = 1;
    public String nameLong = "";
    public String nameShort = "";
    public String nameEnglish = "";
    public String unit = "";
    public String unitEnglish = "";
    public int dataType = 0;
    public float minValue = 0.0f;
    public float maxValue = 100.0f;
    public int precision = 10;
    public int offset = 0;

    /**
     * Not set by the constructor, so these keep their defaults unless assigned directly.
     */
    public String text = "";
    public float extra = 0.0f;


    public int flag = 0;

  /**
   * Entries 3 and 4 share one label. longNames and units tell them apart: per 100 km versus per
   * hour.
   */
  public static final String[] shortNames = new String[]{
            "Скорость",   "Обороты",    "Впрыск",   "Расход",
			"Расход",   "Бак",         "ТНВ", "Запас хода",
			"Напряжение",		 "ТОЖ",    "Расх.возд.",    "Давл.ВК",
			"Дроссель",             "РХХ",        "ДК1",         "ДК2",   
			"ТВВ",                 "УОЗ",     "Т двиг",     "Т воды",
			"Т цил",    "Т лев.цил",   "Т прав.цил",       "Крен",   
			"Дифферент", "Дроссель2",      "Давл.топл.",     "Темп.масла",
			"Давл.масла", 		"Трим", 		"Пробег/П",		"Скорость/П", 
			"Время/П",		"Расход/П",			"Топливо/П",		"Стоимость/П",		"Расход км/л"
	};

  public static final String[] longNames = new String[]{
            "Скорость",  			"Обороты",		"Впрыск",  	 	"Расход путевой",
            "Расход часовой", 		"Остаток топлива в баке", 		"Температура наружного воздуха",
            "Запас хода",    		"Напряжение бортсети",      	"Температура ОЖ",    	"Расход воздуха",
            "Давление ВК",   		"Дроссельная заслонка",       	"Положение регулятора ХХ",       "Напряжение ДК1",
            "Напряжение ДК2",   	"Температура ВК",       "Угол опережения зажигания",        "Температура двигателя",
            "Температура воды",	    "Температура цилиндра", 		"Температура Левого цилиндра",		"Температура Правого цилиндра",
			"Крен",					"Дифферент",				"Дроссельная заслонка 2",	"Давление топлива",
            "Температура масла двигателя",			"Давление масла",                   "Трим",
			"Пробег за поездку",   	"Скорость сред. за поездку",
			"Время поездки",   		"Расход сред. за поездку",	"Топливо за поездку",
			"Стоимость поездки",	"Расход км/л"

	 };

	/**
	 * Copied into nameEnglish, so it stays aligned by index with the other tables.
	 */
	private static final String[] englishNames = new String[]{
		 "Speed",        "RPM",          "Inj",             "Fuel Flow",
         "Fuel Flow",   "Fuel Level",    "Air temp",        "Range",
         "Voltage",     "Coolant",       "MAF",             "MAP",
         "Throttle",    "\u00a0IAC",     "O2S1",            "O2S2",
         "Intake Air",  "Timing Adv",    "Timing Adv t",    "Load",
         "VAF",         "\u0421SV",      "F/T 1",           "F/T 2",
         "A/C Press",   "Throttle2",     "Fuel Press",      "Темп.масла",
		 "Давл.масла", 		"Трим", 		"Пробег/П",		"Скорость/П",
		"Время/П",		"Расход/П",			"Топливо/П",		"Стоимость/П",		"Расход км/л"
		};


	
	public static final String[] units = new String[]{
          "км/час",     "об/мин", 	"мсек",  	"л/100",
          "л/час", 		"л",		"°С",			"км",
          "В",			"°С",      	"кг/час",      "кПа",
          "%",     		"%",     	"В",          "В",
          "°С",     	"град",     "°С", 		"°С",
		    "°С",     	"°С",		"°С",	"град",    "град",
		    "%",          "kПа",         "°С",      "кПа",     "град",
			"км", 		 "км/час", 	"чч:мм", "л/100",   "л",      "уе",    "км/л"
	};

	/**
	 * Same as units except the trip-time entry, which shows minutes instead of hours:minutes. The
	 * constructor does not read this table.
	 */
	public static final String[] altUnits = new String[]{
            "км/час",     "об/мин", 	"мсек",  	"л/100",
            "л/час", 		"л",		"°С",			"км",
            "В",			"°С",      	"кг/час",      "кПа",
            "%",     		"%",     	"В",          "В",
            "°С",     	"град",      "°С", 		"°С",
		    "°С",     	"°С",		"°С",	"град",    "град",
		    "%",          "kПа",         "°С",      "кПа",    "град",
			"км", 		 "км/час", 	"мин", "л/100",   "л",     "уе",    "км/л"
	};


    /**
     * Copied into unitEnglish by index.
     */
    private static final String[] englishUnits = new String[]{
            "km/h",     "rpm*100",   "ms",            "l/100km",
            "l/h",        "l",         "°С",            "km",
            "V",          "°С",        "kg/h",          "kPa",
            "%",          "%",         "V",             "V",
            "°С",      	"deg",        "°С",            "°С",
			"°С",     	 "°С",        "°С",     "град",     "град",
			"%",          "kPa",         "°С",        "кПа",    "град",
 			"км", 		 "км/час", 	"чч:мм", "л/100",   "л",   "уе",    "км/л"
    };
	
	 // Способ пересчёта сырых значений, см. readValues
	 private static final int[] dataTypes = new int[]{
	            1,   	  0,		 2,  	4,
	            3,   1, 		5,	1,
	            4, 	  5, 4,	  1,
	            1, 	  1,  2, 2,
	            5, 6,  5, 5,
				5, 5, 5, 5, 
				5, 1, 5, 5,
				5, 5, 104, 101,
				102, 104, 104, 1,
				4
				};
	 
	 
	/**
	 * Paired by index with maxValues to give each sensor's range. For example, index 6 runs from
	 * -20 to 40.
	 */
	private static final float[] minValues = new float[] {
              0.0f,     	0f,     0f,             0f,
			  0f,     	0f,   	 	-20f, 			0f,     
			  0f 	, 	-10f,      0f,			  	0f,   
			  0f,    	0f,       	  0f, 		 	0f,
			  -10f,    	-20f, 	  -40f,      -40f,
			  -40f, 	-40f, 	  -40f,      -50f,
			  -50f,  	0f, 	 	0f,      	-20f,
			  0f,		-50f,		0f,			0f,			
			  0.0f, 	0f,     	0f, 		0f,
			   0f
	};

	private static final float[] maxValues = new float[] {
		80.0f,     	  70.0f,     10.0f,   	 	 20.0f,
		  30.0f,     160.0f,   	 40.0f, 	600.0f,     
		  16.0f, 	 110.0f,      100.0f,		200.0f,   
		  100.0f,    100.0f,       	  4.0f, 		 4.0f,
		  110.0f,    60.0f, 	  100.0f,      100.0f,
		  100.0f, 	 100.0f, 	  100.0f,      50.0f,
		  50.0f,  	 100.0f,  	 5000.0f, 	 	160.0f,
		  800f,		 50.0f,	 600.0f,		220.0f,
		  600.0f,	 20.0f, 	 100.0f,     	1000f,
		  4.0f
	};

	   /**
	    * Copied into precision by index. readValues does not use it.
	    */
	   private static  final int[] precisions = new int[] {
		  8, 7, 10, 10,
          10, 8, 6, 10,
          8, 12, 10, 10,
          10, 10, 4, 4,
          12, 8, 10, 10,
          10, 10, 10, 10,
          10, 10, 10, 9,
          10, 10, 10, 11,
          10, 10, 10, 10,
          4};


	/**
	 * Copied into offset by index. The entries are not in ascending order, so they cannot be
	 * assumed sorted.
	 */
	private static final int[] offsets = new int[] {
              11, 13, 15, 17,
			  19, 21, 23, 25,     
			  27, 29, 33,  35,   
			  43,    48,       	39, 		41,
			  31, 50, 89,      91,
			  93, 95, 97,      253,
			  254, 46, 64,      81,
			  85,99,69,71,72,74,76,
					78,150
	};


	/**
	 * Same order as timeLabelsShort. timeLabelsOrdered holds the same durations sorted from
	 * shortest to longest, so an index into one list does not match the others.
	 */
	public static final String[] timeLabels  =  new String[]{
		"1 cек", "10 сек", "30 сек", "60 сек", "0.25 сек", "2 сек", "5 сек"};
	public static final String[] timeLabelsShort  =  new String[]{
			       "1c","10с","30с","60с","0.25с"	,"2с", "5с"};
	
	public static final String[] timeLabelsOrdered = new String[]{
					"0.25 сек", "1 cек", "2 сек", "5 сек", "10 сек", "30 сек", "60 сек"};
	
	/**
	 * Three mode labels, indexed by mode number.
	 */
	public static final String[]  modeNames = new String[] {
		    "Фикс.Макс/Мин", "Авто Макс", "Авто Макс/Мин"};
	
		
    /**
     * i must be a valid index into every table. An out-of-range value throws
     * ArrayIndexOutOfBoundsException on the first lookup.
     */
    public SensorInfo( Context ctx, int i) {
        this.index = i;
       
      
    	this.sensorId = sensorIds[i];
      
        this.nameLong = longNames[i];
        this.nameShort = shortNames[i];
        this.nameEnglish = englishNames[i];
        this.unit = units[i];
       this.unitEnglish = englishUnits[i];
        
        this.dataType = dataTypes[i];
        this.minValue = minValues[i];
        this.maxValue = maxValues[i];
        this.precision = precisions[i];
        this.offset = offsets[i];
        this.flag = sensorFlags[i];
        
    }

	/**
	 * Reads x as a 16-bit two's-complement value: 0xFFFF gives -1, 0x8000 gives -32768, and 0x7FFF
	 * stays 32767.
	 */
	private int toSigned( int x) {
    	if  (x >= 0x8000) {
    		return x - 0x010000;
    	} else {
    		return x;
    	}
    }

    /**
     * Returns a new 120-element array on each call. interval is the first index into the history
     * tables, and sample x of that row becomes element x.
     */
    public float[] readValues(int interval, int shadowModifier ) {
    	float[] values = new float[120];
    	
    	boolean readI = true;
    	// Only zero selects history. Any other shadowModifier reads shadowHistory.
    	if (shadowModifier == 0) {
    		readI = true;
    	} else {
    		readI = false;
    	}
    	
	    for (int x = 0; x < 120; x++) {
	    	int n = 0;
	    	if (readI) {
	    		n = Params_soft_multiscreen2.history[interval][x];
	    	} else {
	    		n = Params_soft_multiscreen2.shadowHistory[interval][x];
	    	}

	    	// Types 0 and 1 pass the raw value through unchanged.
	    	if (dataType == 0) {
	    		values[x] = n;
	    	} else if (dataType == 1) {
	    		values[x] = n;
	    	} else if (dataType == 2) {
                // Two implied decimals, unsigned: 1234 becomes 12.34.
                values[x] = n / 100.0f;
            } else if (dataType == 3) {
                // Integer division drops the last digit before scaling: 1234 becomes 123, then
                // 12.3.
                values[x] = (n/10) / 10.0f;
            } else if (dataType == 4) {
                // Signed with one decimal: 0xFFF6 becomes -10, then -1.0.
                values[x] = toSigned(n) / 10.0f;
            } else if (dataType == 104) {
                // Unsigned with one decimal: 0xFFF6 stays 65526 and becomes 6552.6.
                values[x] = n/10.0f;
            }  else if (dataType == 5) {
                // Signed with no scaling: 0xFFF6 becomes -10.
                values[x] = toSigned(n);
            }  else if (dataType == 6) {
                values[x] = toSigned(n) / 10.0f;
            }  else if (dataType == 7) {
                // Signed, halved: 0xFFF6 becomes -5.0.
                values[x] = toSigned(n)/2.0f;
            }   else if (dataType == 101) {
                // Types 101 and 102 pass the raw value through.
                values[x] = n;
            }  else if (dataType == 102) {
                values[x] = n;
            } else if (dataType == 16) {
                // Коды 20 и 30 отображаются как 13 и 14
                if (n == 0) {
                    values[x] = 0;
                } else if (n==1) {
                    values[x] = 1.0f;
                } else if (n==2) {
                    values[x] = 2.0f;
                } else if (n==3) {
                    values[x] = 3.0f;
                } else if (n==4) {
                    values[x] = 4.0f;
                } else if (n==5) {
                    values[x] = 5.0f;
                } else if (n==6) {
                    values[x] = 6.0f;
                } else if (n==7) {
                    values[x] = 7.0f;
                } else if (n==8) {
                    values[x] = 8.0f;
                } else if (n==9) {
                    values[x] = 9.0f;
                } else if (n==10) {
                    values[x] = 10.0f;
                } else if (n==11) {
                    values[x] = 11.0f;
                } else if (n==12) {
                    values[x] = 12.0f;
                } else if (n==20) {
                    values[x] = 13.0f;
                } else if (n==30) {
                    values[x] = 14.0f;
                }else {
                    // Any other code, including 13 to 19, maps to 0 and charts the same as code 0.
                    values[x] = 0.0f;
                }
            } else {
                // An unknown dataType yields 0 for every sample instead of failing.
                values[x] = 0.0f;
            }

	    }
	    
	   
    	
    	return values;
    

    }

    /**
     * Copied into flag by index. The entries shown are 0, 1 or 2.
     */
    private static final int[] sensorFlags = new int[]{
			0,0,2,1,2,0,0,0,1,       // 0..8
			0,1,0,0,0,2,2,0,1,       // 9..17
			1,0,2,0,2,0,0,0,1,       // 18-26
			0,0,0,1,0,0,1,1,0,			// 27-35
			1							// 36
	};

    /**
     * Ids are not contiguous with index: indices 0 to 8 map to ids 1 to 9, then index 9 jumps to
     * id 17.
     */
    private static final int[] sensorIds = new int[] {
			1,2,3,4,5,6,7,8,9,
			17,18,19,20,21,
			22,23,24,25,
			26,27,28,29,
			30,31,32,33,
			34,38,
			40,41,42,
			43,44,45,46,
			47,61

	};

	/**
	 * Static, shared by all instances. Its last dimension of 120 matches the number of samples
	 * readValues produces.
	 */
	public static int[][][] dataGrid = new int[5][80][120];
}

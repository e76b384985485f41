/*
 * Describes one displayed boat measurement, chosen by an index into parallel static tables, and
 * turns a 120-sample series into display values. The constructor copies the entries at that index
 * from every table into public fields. For four configurable slots it takes the labels from shared
 * preferences instead. convertValues then reads one of two shared integer series and decodes each
 * raw value according to dataType. The label, unit, period and scale-mode tables are public, so
 * other screens can read them without an instance.
 */
package com.eldanix.boat;

import android.content.Context;

public class SensorParameter {
 
  public int index = 0;
  public int groupId = 1;
  public String label = "";
  public String shortLabel = "";
  public String englishLabel = "";
  public String unit = "";
  public String englishUnit = "";
  public int dataType = 0;
  public float offset = 0;
  public float maxValue = 100;


  public int width = 10;
  public int sensorId = 0;
  public String suffix = "";
  public float factor = 0;
  public int kind = 0;

 
  
    /**
     * One entry per parameter index, each 0, 1 or 2, which the constructor copies into kind. Like
     * every table indexed by n, it has 48 entries.
     */
    private final static int[] kinds = {
		  0, 0, 2, 1, 2, 0,

		  0, 0, 1, 0, 1, 0,

		  0, 0, 2, 2, 0, 1,

		  1, 0, 2, 0, 2, 0,

		  0, 0, 1, 0, 0, 0,

		  1, 0, 0, 1, 1, 0,

		  1, 0, 0, 0, 0, 0,

		  0, 0, 0, 0, 0, 0

	};
	

	
  /**
   * Static, so the 5 by 80 by 120 block is allocated once, when the class loads, and all instances
   * share it.
   */
  public static int[][][] grafTable = new int[5][80][120];
  
  /**
   * n must be 0 to 47, the length of every parallel table; any other value throws
   * ArrayIndexOutOfBoundsException at the first lookup.
   */
  public SensorParameter(Context con, int n){
    
	this.index = n;
    this.groupId = groupIds[n];
    this.label = paramNames[n];
    this.shortLabel = paramNamesShort[n];
    // Indices 6 and 37 take temperature names from the "multiscreens" preferences, and 45 and 46
    // take output names; the default ids are 2, 3, 0 and 8. The stored id must fit tempLabelsLong
    // (0 to 5) or outputNames (0 to 9). Writing into paramNames as well changes the static table
    // for every later reader: building index 6 with temp1 = 4 sets paramNames[6] to
    // tempLabelsLong[4].
    if(this.index == 6) {
      int temp1Id = Eldanix.getAppContext().getSharedPreferences("multiscreens", 0).getInt("temp1",2);
      paramNames[6] = tempLabelsLong[temp1Id];
      this.label = tempLabelsLong[temp1Id];
      this.shortLabel = tempLabelsShort[temp1Id];
    }
    if(this.index == 37) {
      int temp2Id = Eldanix.getAppContext().getSharedPreferences("multiscreens", 0).getInt("temp2",3);
      paramNames[37] = tempLabelsLong[temp2Id];
      this.label = tempLabelsLong[temp2Id];
      this.shortLabel = tempLabelsShort[temp2Id];
    }  
    if(this.index == 45) {
      int output1Id = Eldanix.getAppContext().getSharedPreferences("multiscreens", 0).getInt("output1",0);
      paramNames[45] = outputNames[output1Id];
      this.label = outputNames[output1Id];
      this.shortLabel = outputNamesShort[output1Id];
    }  
    if(this.index == 46) {
      int output2Id = Eldanix.getAppContext().getSharedPreferences("multiscreens", 0).getInt("output2",8);
      paramNames[46] = outputNames[output2Id];
      this.label = outputNames[output2Id];
      this.shortLabel = outputNamesShort[output2Id];
    }  
 
	  
    // englishLabel always comes from englishNames, so the four configurable slots keep their fixed
    // English name.
    this.englishLabel = englishNames[n];
	
    this.unit = units[n];
    this.englishUnit = englishUnits[n];
	
    this.dataType = dataTypes[n];
    this.offset = offsets[n];
	
	this.maxValue = maxValues[n];
    this.width = widths[n];
	  
    this.sensorId = sensorIds[n];
	  
	this.kind = kinds[n];
  }

  /**
   * A chart of 0 reads primaryData and any other value reads secondaryData. The result always has
   * 120 values.
   */
  public float[] convertValues(int chart){
	 
    int[] t = {}; // это будет массив исходных значений данных
    float[] data = new float[120];
	
	// Both branches replace the empty initial array. The chosen source must hold at least 120
	// values, or the loop throws at the first missing index.
	if(chart == 0) 
      t = Graf_multiscreen.primaryData;
	else
	  t = Graf_multiscreen.secondaryData;
    
	for(int x=0; x<120; x++){
      // Type 2 divides by 100, so 1234 gives 12.34. Type 3 first divides by 10 in integers, so
      // 1234 becomes 123 and then 12.3. Types 4, 5, 6 and 7 first read value as signed 16-bit
      // through toSigned: with type 4, 65526 becomes -10 and then -1.0. Type 104 divides by 10
      // with no sign change. Types 0, 1, 101 and 102 pass value through. Types 130 and 138 take
      // bit 0, and 131 and 139 take bit 1, giving 1 or 0.
      int value = t[x];
      // преобразуем исходные данные в зависимости от типа данного
      float d = dataType == 0 ? value :
      dataType == 1 ? value :
      dataType == 2 ? value / 100f :
      dataType == 3 ? value / 10 / 10f :
      dataType == 4 ? toSigned(value) / 10f :
      dataType == 104 ? value / 10f :
      dataType == 5 ? toSigned(value) :
      dataType == 6 ? toSigned(value) / 10f :
      dataType == 7 ? toSigned(value) / 2f :
      dataType == 101 ? value :
      dataType == 102 ? value :
      dataType == 130 ? ((value >> 0) & 0x1) == 0x01 ? 1f : 0f:
      dataType == 131 ? ((value >> 1) & 0x1) == 0x01 ? 1f : 0f:
      dataType == 138 ? ((value >> 0) & 0x1) == 0x01 ? 1f : 0f:
      dataType == 139 ? ((value >> 1) & 0x1) == 0x01 ? 1f : 0f:
	  
      dataType == 16 ? value == 0 ? 0f:
      value == 1 ? 1f:
      value == 2 ? 2f:
      value == 3 ? 3f:
      value == 4 ? 4f:
      value == 5 ? 5f:
      value == 6 ? 6f:
      value == 7 ? 7f:
      value == 8 ? 8f:
      value == 9 ? 9f:
      value == 10 ? 10f:
      value == 11 ? 11f:
      value == 12 ? 12f:
      value == 20 ? 13f:
      value == 30 ? 14f:
        0 :
      dataType == 140 ? ((value >> 3) & 0x1) == 0x01 ? 1f:
      ((value >> 4) & 0x1) == 0x01 ? 3f:
      ((value >> 5) & 0x1) == 0x01 ? 0f:
      2f:
        0
	  ;
      // Type 16 keeps 0 to 12, maps 20 to 13 and 30 to 14, and turns any other code into 0. Type
      // 140 tests bits 3, 4 and 5 in that order: 0x18 gives 1 because bit 3 wins, 0x10 gives 3,
      // 0x20 gives 0, and none set gives 2. An unlisted dataType yields 0 for every sample.
      data[x] = d;
	}  
	return data;
  }  
  
  
 
    
  /**
   * Treats x as an unsigned 16-bit word, so 32768 and above wrap to negatives: 40000 becomes
   * -25536. Values above 65535 are not masked first.
   */
  private int toSigned(int x){
    return x >= 32768 ? x - 65536 : x;
  }  
  
  
  /**
   * Group number per index, copied into groupId. The numbers equal index plus one only up to index
   * 8, after which they skip ranges (10 to 16, 35 to 37, 48 to 60).
   */
  private final static int[] groupIds = {
    1, 2, 3, 4, 5, 6, 7, 8, 9,
	17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34,
	38, 40, 41, 42, 43, 44, 45, 46, 47,
	61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72
  }; 
  
  /**
   * A position here is the id stored under temp1 or temp2; tempLabelsShort uses the same
   * positions.
   */
  public static String[] tempLabelsLong = {
    "Температура Воздуха",
	"Температура Воды",
	"Температура Каюта",
	"Температура Рубка",
	"Температура в маш.отделении",
	"Температура АКБ"
  };

  public static String[] tempLabelsShort = {
    "Т Воздуха",
	"Темп.Воды",
	"Темп.Каюта",
	"Темп.Рубка",
	"Т Маш.Отд.",
	"Т АКБ"
  };
  
  /**
   * A position here is the id stored under output1 or output2; outputNamesShort uses the same
   * positions.
   */
  public static String[] outputNames = {
    "Выключачатель массы",
	"Ходовые огни",
	"Отопление",
	"Вентилятор",
	"Кондиционер",
	"Освещение",
	"Трюмная Помпа",
	"Насос",
	"Бортовая сеть",
	"Автопилот"
  };

  public static String[] outputNamesShort = {
    "Выкл.массы",
	"Ход.огни",
	"Отопл.",
	"Вент.",
	"Конд.",
	"Освещ.",
	"Тр.Помпа",
	"Насос",
	"Бортсеть",
	"Автопилот"
  };

  /**
   * Mutable: the constructor overwrites entries 6, 37, 45 and 46, so what this table holds depends
   * on which instances have been built.
   */
  public static String[] paramNames = {
    "Скорость",
	"Обороты",
	"Впрыск",
	"Расход путевой",
	"Расход часовой",
	"Бак топлива 1",
	"Температура в рубке",
	"Запас хода",
	"Напряжение бортсети",
	"Температура ОЖ",
	"Расход воздуха",
	"Давление ВК",
	"Дроссельная заслонка",
	"Положение регулятора ХХ",
	"Напряжение ДК1",
	"Напряжение ДК2",
	"Температура ВК",
	"Угол опережения зажигания",
	"Температура двигателя",
	"Температура воды",
	"Температура цилиндра",
	"Температура Левого цилиндра",
	"Температура Правого цилиндра",
	"Крен",
	"Дифферент",
	"Дроссельная заслонка 2",
	"Давление топлива",
	"Температура масла двигателя",
	"Давление масла",
	"Трим",
	"Пробег за поездку",
	"Скорость сред. за поездку",
	"Время поездки",
	"Расход сред. за поездку",
	"Топливо за поездку",
	"Стоимость поездки",
	"Расход км/л",
	"Температура в маш.отделении",
	"Бак топлива 2",
	"Чистая вода",
	"Техническая вода",
	"Септик",
	"Сопротивление ПШ",
	"Авария трюмной помпы",
	"резерв",
	"Цифр.выход 1",
	"Цифр.выход 2",
	"Датчик дыма"
  };

  /**
   * The constructor never writes here. For the configurable slots, shortLabel comes from the
   * temperature or output short-name tables instead.
   */
  public static String[] paramNamesShort = {
    "Скорость",
	"Обороты",
	"Впрыск",
	"Расход",
	"Расход",
	"Бак 1",
	"Темп.рубка",
	"Запас хода",
	"Напряжение",
	"ТОЖ",
	"Расх.возд.",
	"Давл.ВК",
	"Дроссель",
	"РХХ",
	"ДК1",
	"ДК2",
	"ТВВ",
	"УОЗ",
	"Т двиг",
	"Т воды",
	"Т цил",
	"Т лев.цил",
	"Т прав.цил",
	"Крен",
	"Дифферент",
	"Дроссель2",
	"Давл.топл.",
	"Темп.масла",
	"Давл.масла",
	"Трим",
	"Пробег/П",
	"Скорость/П",
	"Время/П",
	"Расход/П",
	"Топливо/П",
	"Стоимость/П",
	"Расход",
	"Темп.маш.",
	"Бак 2",
	"Чист.вода",
	"Техн.вода",
	"Септик",
	"Сопрот.ПШ",
	"Трюм.помпа",
	"резерв",
	"Выход 1",
	"Выход 2",
	"Датч.дыма"
  };
  
  
  private final static String[] englishNames = {
	"Speed",
	"RPM",
	"Inj",
	"Fuel Flow",
	"Fuel Flow",
	"Fuel Level",
	"Air temp",
	"Range",
	"Voltage",
	"Coolant",
	"MAF",
	"MAP",
	"Throttle",
	"\u00a0IAC",
	"O2S1",
	"O2S2",  
	"Intake Air",
	"Timing Adv",
	"Timing Adv t",
	"Load",
	"VAF",
	"\u0421SV",
	"F/T 1",
	"F/T 2",
	"A/C Press",
	"Throttle2",
	"Fuel Press",

    "Темп.масла",
	"Давл.масла",
	"Трим",
	"Пробег/П",
	"Скорость/П",
	"Время/П",
	"Расход/П",
	"Топливо/П",
	"Стоимость/П",
	"Расход км/л",
	"Темп.маш.",
	"Бак 2",
	"Чист.вода",
	"Техн.вода",
	"Септик",
	"Сопрот.ПШ",
	"Трюм.помпа",
	"резерв",
	"Выход 1",
	"Выход 2",
	"Датч.дыма"
  };
  
  public static final String[] units = {     // единицы измерения
    "км/час",
	"об/мин",
	"мсек",
	"л/100",
    "л/час",
    "л",
    "°С",
    "км",
    "В",
    "°С",
    "кг/час",
	"кПа",
    "%",
    "%",
    "В",
    "В",
    "°С",
    "град",
    "°С",
    "°С",
	"°С",
	"°С",
	"°С",
	"град",
	"град",
	"%",
    "kПа",
	"°С",
    "кПа",
    "град",
    "км",
    "км/час",
	"чч:мм",
    "л/100",
    "л",
    "уе",
    "км/л",
    "°С",
    "л",
    "л",
    "л",
    "л",
    "кОм",
    "Авария",
    "резерв",
    "Вкл/выкл",
    "Вкл/выкл",
    "Статус"
  };	

  /**
   * Matches units except at index 32, which reads "мин" where units reads "чч:мм". The constructor
   * reads only units.
   */
  public static final String[] unitsAlt = {     // единицы измерения
    "км/час",
	"об/мин",
	"мсек",
	"л/100",
    "л/час",
    "л",
    "°С",
    "км",
    "В",
    "°С",
    "кг/час",
	"кПа",
    "%",
    "%",
    "В",
    "В",
    "°С",
    "град",
    "°С",
    "°С",
	"°С",
	"°С",
	"°С",
	"град",
	"град",
	"%",
    "kПа",
	"°С",
    "кПа",
    "град",
    "км",
    "км/час",
	"мин",
	
    "л/100",
	"л",
	"уе",
	"км/л",
	"°С",
	"л",
	"л",
	"л",
	"л",
    "кОм",
    "Авария",
    "резерв",
    "Вкл/выкл",
    "Вкл/выкл",
    "Статус"
  };
  
  /**
   * Source for englishUnit, indexed like units.
   */
  private static final String[] englishUnits = {     // единицы измерения
    "km/h",
	"rpm*100",
	"ms",
	"l/100km",
    "l/h",
    "l",
    "°С",
    "km",
    "V",
    "°С",
    "kg/h",
	"kPa",
    "%",
    "%",
    "V",
    "V",
    "°С",
    "deg",
    "°С",
    "°С",
	"°С",
	"°С",
	"°С",
	"град",
	"град",
	"%",
    "kPa",
	"°С",
    "кПа",
    "град",
    "км",
    "км/час",
	"чч:мм",
    "л/100",
    "л",
    "уе",
    "км/л",
    "°С",
    "л",
    "л",
    "л",
    "л",
    "кОм",
    "Авария",
    "резерв",
    "Вкл/выкл",
    "Вкл/выкл",
    "Статус"
  };
  
  //16 - специальный формат данных для парсинга байтовых данных
  //104 - (число / 10) с плавающей запятой

  private final static int dataTypes[] = {	
    1, 0, 2, 4, 3, 1,  //1 - десятичное число, 2 - число / 100
    5, 1, 4, 5, 4, 1,  
    1, 1, 2, 2, 5, 6,
    5, 5, 5, 5, 5, 5,

    5, 1, 5, 5, 5, 5,
	104, 101, 102, 104, 104, 1,
    4, 5, 1, 1, 1, 1,
    2, 130, 131, 138, 139, 140 };

  /**
   * Copied into offset per index, for example -10 at index 9 and -40 at indices 18 to 22.
   * convertValues does not apply it.
   */
  private final static float[] offsets = {0,0,0,0,0,0,-20,0,0,-10,0,0,
                                          0,0,0,0,-10,-20,-40,-40,-40,-40,
                                          -40,-50,-50,0,0,-20,0,-5,0,0,
                                          0,0,0,0,0,-20,0,0,0,0,
                                          0,0,0,0,0,0};

  /**
   * Index 47 has maximum 3, the largest value a type-140 sample can decode to.
   */
  private final static float[] maxValues = {
    80,7000,10,50,30,500,
	100,600,16,110,100,200,
	100,100,4,4,110,60,
	100,100,100,100,100,50,
	50,100,5000,160,800,15,
	600,220,600,20,100,1000,
	4,100,500,500,500,500,
	16, 1, 1, 1, 1, 3
  };
  
  private final static int[] widths = { 8,7,10,10,10,10,
								        6,10, 8,12,10,10,
										10,10,4,4,12,8,
										10,10,10,10,10,10,
										10,10,10,9,10,10,
										10,11,10,10,10,10,
										4,6,10,10,10,10,
										8, 1, 1, 1, 1, 3
  };
  
  
  /**
   * Indices 43 and 44 share one id, and so do 45 and 46. Their dataTypes read bit 0 and bit 1 of
   * that id's value, so one source word feeds two parameters.
   */
  private final static int[] sensorIds = {
    0x0b, 0x0d, 0x0f, 0x11, 0x13,0x99,
	0xA3, 0x19, 0x1b, 0x1d, 0x21, 0x23,
	0x2B, 0x30, 0x27, 0x29, 0x1f, 0x32,
    0x59, 0x5b, 0x5d, 0x5f,	0x61,
	0xfd,0xfe,0x2e,0x40,0x51,0x55,0x63,
    0x45, 0x47, 0x48, 0x4a, 0x4C, 0x4E,
    0x96, 0xA5, 0x9B, 0x9D, 0x9F, 0xA1, 0xA7,
    0x98, 0x98, 0xA9, 0xA9,
	0x0A
  };

  public static final String[] periodNames = {
    "1 c\u0435\u043a",
	"10 сек",
	"30 сек",
	"60 сек",
	"0.25 сек",
	"2 сек",
	"5 сек"
  };

  public static final String[] periodNamesShort = {
    "1c",
	"10с",
	"30с",
	"60с",
	"0.25с",
	"2с",
	"5с"
  };

  /**
   * Holds the same strings as periodNames, reordered from shortest to longest period, so a
   * position here differs from one in periodNames. periodNamesShort follows the order of
   * periodNames.
   */
  public static final String[] periodNamesSorted = {
    "0.25 сек",
	"1 c\u0435\u043a",
	"2 сек",
	"5 сек",
	"10 сек",
	"30 сек",
	"60 сек"
  };

  public static final String[] scaleModes = {
    "Фикс.Макс/Мин",
	"Авто Макс",
	"Авто Макс/Мин"
  };


}

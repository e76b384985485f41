package com.eldanix.boat;

import android.content.Context;

/**
 * One displayed parameter, built from its index into the parallel tables below. readValue decodes
 * it from the receiver's cache, and formatValue turns it into display text.
 */
public class ObdParameter {
	
	/** тип датчика */
	// 0, 1 - просто число
	// 2  - число/100 (2 знака после запятой)
	// 3  - число/100 (1 знак после запятой)
	// 4  - знаковое число/10 (1 знак после запятой)
	// 5  - знаковое число
	// 6  - знаковое число/10 (1 знак после запятой)
	// 7  - знаковое число/2
	// 16 - позиция рычага
	// 101 - младший байт
	// 102 - время в минутах (чч:мм)
	// 104 - число/10
	// 130 - бит 0 (Норм/Авар.)
	// 131 - бит 1 (Норм/Авар.)
	// 138 - бит 0 (Вкл/Выкл)
	// 139 - бит 1 (Вкл/Выкл)
	// 140 - датчик дыма
	
	/** индекс параметра */
	public int index = 0;

	/** PID */
	public int pid = 1;
	
	/** полное наименование параметра */
	public String name = "";
	
	/** краткое наименование параметра */
	public String shortName = "";
	
	/** альтернативное (англ.) наименование параметра */
	public String englishName = "";
	
	/** единица измерения UI */
	public String unit = "";
	
	/** единица измерения UI (Alt) */
	public String unitAlt = "";
	
	/** альтернативная (англ.) единица измерения */
	public String englishUnit = "";
	
	/** один из типов датчика из списка formats */
	public int format = 0;

	/** смещение параметра */
	public float offset = 0.0f;

	/** максимальное значение датчика */
	public float maxValue = 100.0f;
	
	/** длина параметра */
	public int length = 10;
	
	/** адрес параметра в таблице данных */
	public int address = 0;

	/** значение параметра для UI */
	public String formattedValue = "";

	/** числовое значение параметра */
	public float rawValue = 0.0f;

	/** массив типов датчиков соответствующих индексам */
	private final static int [] formats = new int[] {1,0,2,4,3,1,5,1,4,5,
													 4,1,1,1,2,2,5,6,5,5,
													 5,5,5,5,5,1,5,5,5,5,
													 104,101,102,104,104,1,4,5,1,1,
													 1,1,2,130,131,138,139,140};

	/** массив смещений соответствующих индексам */
	private final static float [] offsets = new float[] {0,0,0,0,0,0,-20,0,0,-10,
														  0,0,0,0,0,0,-10,-20,-40,-40,
														-40,-40,-40,-30,-30,0,0,-20,0,-5,
														  0,0,0,0,0,0,0,-20,0,0,
														  0,0,0,0,0,0,0,0};
	/** массив максимальных значений соответствующих индексам */
	private final static float [] maxValues = new float[] {80,7000,10,50,10,500,100,600,16,110,
	    													100,200,100,100,4,4,110,60,100,100,
	    													100,100,100,30,30,100,1000,160,800,15,
	    													600,220,600,20,100,1000,4,100,500,500,
	    													500,500,16,1,1,1,1,3};
	/** массив длин соответствующих индексам */
	private final static int [] lengths = new int[] {8,7,10,10,10,10,6,10,8,12,
													10,10,10,10,4,4,12,8,10,10,
													10,10,10,6,6,10,10,9,10,10,
													10,11,10,10,10,10,4,6,10,10,
													10,10,8,1,1,1,1,3};

	/** массив адресов параметров в таблице данных */
	private final static int [] dataAddresses = new int[] {11,13,15,17,19,153,163,25,27,29,
															33,35,43,48,39,41,31,50,89,91,
															93,95,97,253,254,46,64,81,85,99,
															69,71,72,74,76,78,150,165,155,157,
															159,161,167,152,152,169,169,167};
	
	/**
	 * Переводит беззнаковые целые числа в знаковые для отрицательных значений
	 * 
	 * @param rawValue - входное значение
	 * @return возвращает знаковое число
	 */
	private int toSigned(int rawValue) {
		
		// This assumes a 16-bit input. 0x8000 to 0xFFFF maps to -32768 to -1, so 0xFFF6 (65526)
		// becomes -10.
		if (rawValue >= 0x8000) {
			rawValue -= 0x10000;
		}
		
		return rawValue;
	}

	/**
	 * Selectable labels for indexes 6 and 37. longNamesRu and shortNamesRu must stay the same
	 * length and order, since one stored selection indexes both.
	 */
	public static String[] longNamesRu = new String [] {
		"Температура Воздуха",
		"Температура Воды",
		"Температура Каюта",
		"Температура Рубка",
		"Температура в маш.отделении",
		"Температура АКБ"
	};
	
	public static String[] shortNamesRu = new String [] {
		"Т Воздуха",
		"Темп.Воды",
		"Темп.Каюта",
		"Темп.Рубка",
		"Т Маш.Отд.",
		"Т АКБ"
	};
	
	/**
	 * Selectable labels for indexes 45 and 46. This array must keep the same length and order as
	 * outputShortNamesRu.
	 */
	public static String[] outputNamesRu = new String [] {
		"Выключачатель массы",
		"Ходовые огни",
		"Отопление",
		"Вентилятор",
		"Кондиционер",
		"Освещение",
		"Трюмная Помпа",
		"Насос",
		"Бортовая сеть" ,
		"Автопилот"
	};
	
	public static String[] outputShortNamesRu = new String [] {
		"Выкл.массы",
		"Ход.огни",
		"Отопл.",
		"Вент.",
		"Конд.",
		"Освещ.",
		"Тр.Помпа",
		"Насос",
		"Бортсеть" ,
		"Автопилот"
	};
	
	/**
	 * This array is public and mutable. The constructor rewrites entries 6, 37, 45 and 46 from
	 * preferences, so its contents depend on which parameters have already been built.
	 */
	public static String[] namesRu = new String [] {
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

	public static String[] shortNamesRuAll = new String [] {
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
	
	private static String[] englishNames = new String[] {
		"Speed",
		"RPM",
		"Inj",
		"Fuel Flow",
		"Fuel Flow",
		"Бак 1",
		"Темп.рубка",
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
	
	public static final String[] unitsRu = new String[] {
	    "км/час",
	    "об/мин",
	    "мсек",
	    "л/100" ,
	    "л/час",
	    "л",
	    "\u00b0\u0421",
	    "км",
	    "В",
	    "\u00b0\u0421",
	    "кг/час",
	    "кПа",
	    "%",
	    "%",
	    "В",
	    "В",
	    "\u00b0\u0421",
	    "град",
	    "\u00b0\u0421",
	    "\u00b0\u0421",
	    "\u00b0\u0421",
	    "\u00b0\u0421",
	    "\u00b0\u0421",
	    "град",
	    "град",
	    "%",
	    "kПа",
	    "\u00b0\u0421",
	    "кПа",
	    "град",
	    "км",
	    "км/час",
	    "чч:мм",
	    "л/100",
	    "л",
	    "уе",
	    "км/л",
	    "\u00b0\u0421",
	    "л",
	    "л",
	    "л",
	    "л",
	    "кОм",
	    "Авария",
	    "резерв",
	    "Вкл/Выкл",
	    "Вкл/Выкл",
	    "Статус"
   };	

	public static final String[] unitsRuAlt = new String[] {
	    "км/час",
	    "об/мин",
	    "мсек",
	    "л/100" ,
	    "л/час",
	    "л",
	    "\u00b0\u0421",
	    "км",
	    "В",
	    "\u00b0\u0421",
	    "кг/час",
	    "кПа",
	    "%",
	    "%",
	    "В",
	    "В",
	    "\u00b0\u0421",
	    "град",
	    "\u00b0\u0421",
	    "\u00b0\u0421",
	    "\u00b0\u0421",
	    "\u00b0\u0421",
	    "\u00b0\u0421",
	    "град",
	    "град",
	    "%",
	    "kПа",
	    "\u00b0\u0421",
	    "кПа",
	    "град",
	    "км",
	    "км/час",
	    "мин",
	    "л/100",
	    "л",
	    "уе",
	    "Расход км/л",
	    "\u00b0\u0421",
	    "л",
	    "л",
	    "л",
	    "л",
	    "кОм",
	    "Авария",
	    "резерв",
	    "Вкл/Выкл",
	    "Вкл/Выкл",
	    "Статус"
		};	
		
	private static final String[] englishUnits = new String[] {
	  "km/h",
	  "rpm*100",
	  "ms",
	  "l/100km",
	  "l/h",
	  "l",
	  "\u00b0\u0421",
	  "km",
	  "V",
	  "\u00b0\u0421",
	  "kg/h",
	  "kPa",
	  "%",
	  "%",
	  "V",
	  "V",
	  "\u00b0\u0421",
	  "deg",
	  "\u00b0\u0421",
	  "\u00b0\u0421",
	  "\u00b0\u0421",
	  "\u00b0\u0421",
	  "\u00b0\u0421",
	  "град",
	  "град",
	  "%",
	  "kPa",
	  "\u00b0\u0421",
	  "кПа",
	  "град",
	  "км",
	  "км/час",
	  "чч:мм",
	  "л/100",
	  "л",
	  "уе",
	  "Расход км/л",
	  "\u00b0\u0421",
	  "l",
	  "l",
	  "l",
	  "l",
	  "кОм",
	  "Авария",
	  "резерв",
	  "Вкл/Выкл",
	  "Вкл/Выкл",
	  "Статус"
	};	
		
	/**
	 * index must be 0 to 47. Every lookup table here is a parallel array of 48 entries, and any
	 * other index throws ArrayIndexOutOfBoundsException. Adding a parameter means appending to all
	 * of them in the same position.
	 */
	public ObdParameter(int index) {
		this.index = index;
		this.pid = ObdParameter.pidCodes[index];
		this.name = ObdParameter.namesRu[index];
		this.shortName = ObdParameter.shortNamesRuAll[index];
		// Indexes 6 and 37 take their label from longNamesRu/shortNamesRu through a stored
		// selection. The defaults are 2 and 3, and a stored value outside 0 to 5 throws.
		if (this.index == 6) { // Если это температура в рубке
			int selected = Eldanix.getInstance().getSharedPreferences("multiscreens", Context.MODE_PRIVATE).getInt("temp1", 2); // Вытаскиваем предпочтения
			// This overwrites the shared static arrays, so every later reader of namesRu and
			// shortNamesRuAll sees the selection, not just this instance.
			ObdParameter.namesRu[6] = ObdParameter.longNamesRu[selected];
			ObdParameter.shortNamesRuAll[6] = ObdParameter.shortNamesRu[selected];
			this.name = ObdParameter.longNamesRu[selected];
			this.shortName = ObdParameter.shortNamesRu[selected];
		}
		if (this.index == 37) { // Если это температура в машотделении
			int selected = Eldanix.getInstance().getSharedPreferences("multiscreens", Context.MODE_PRIVATE).getInt("temp2", 3); // Вытаскиваем предпочтения
			ObdParameter.namesRu[37] = ObdParameter.longNamesRu[selected];
			ObdParameter.shortNamesRuAll[37] = ObdParameter.shortNamesRu[selected];
			this.name = ObdParameter.longNamesRu[selected];
			this.shortName = ObdParameter.shortNamesRu[selected];			
		}
		// Indexes 45 and 46 take their label from the output name arrays. The defaults are 0 and
		// 8, and a stored value outside 0 to 9 throws.
		if (this.index == 45) { // Если выход
			int selected = Eldanix.getInstance().getSharedPreferences("multiscreens", Context.MODE_PRIVATE).getInt("output1", 0); // Вытаскиваем предпочтения
			ObdParameter.namesRu[45] = ObdParameter.outputNamesRu[selected];
			ObdParameter.shortNamesRuAll[45] = ObdParameter.outputShortNamesRu[selected];
			this.name = ObdParameter.outputNamesRu[selected];
			this.shortName = ObdParameter.outputShortNamesRu[selected];			
		}
		if (this.index == 46) { // Если выход
			int selected = Eldanix.getInstance().getSharedPreferences("multiscreens", Context.MODE_PRIVATE).getInt("output2", 8); // Вытаскиваем предпочтения
			ObdParameter.namesRu[46] = ObdParameter.outputNamesRu[selected];
			ObdParameter.shortNamesRuAll[46] = ObdParameter.outputShortNamesRu[selected];
			this.name = ObdParameter.outputNamesRu[selected];
			this.shortName = ObdParameter.outputShortNamesRu[selected];			
		}
		// englishName and the unit fields are copied from the tables without the preference
		// override applied above.
		this.englishName = ObdParameter.englishNames[index];
		this.unit = ObdParameter.unitsRu[index];
		this.unitAlt = ObdParameter.unitsRuAlt[index];
		this.englishUnit = ObdParameter.englishUnits[index];
		this.format = ObdParameter.formats[index];
		this.offset = ObdParameter.offsets[index];
		this.maxValue = ObdParameter.maxValues[index];
		this.length = ObdParameter.lengths[index];
		this.address = ObdParameter.dataAddresses[index];	
	}
	
	/**
	 * Отображает байты полученные по определенному PID в виде форматированных данных
	 * 
	 * @param pid PID 
	 * @return форматированное строковое значение
	 */
	public String formatValue(int pid) {
		
		// The pid argument is passed on to readValue and otherwise ignored. Formatting depends
		// only on this.format.
		String formattedValue;
		
		float fvalue = readValue(pid);
		
		// For every format with its own branch but 6, the fraction is truncated toward zero before
		// display. Format 6 and formats 2, 3, 4 and 104 (the last branch) keep their decimals.
		int value = (int)fvalue;
		
		if (this.format == 0) {//просто число
			formattedValue = String.valueOf(value);
		}
		else if (this.format == 1) {//просто число
			formattedValue = String.valueOf(value);
		}

		else if (this.format == 5) {//знаковое число
			formattedValue = String.valueOf(value);		
		}
		else if (this.format == 6) {//знаковое число/10 (1 знак после запятой)
			formattedValue = String.valueOf(fvalue);
		}
		else if (this.format == 7) {//знаковое число/2
			formattedValue = String.valueOf(value);
		}
		else if (this.format == 101) {// младший байт
			formattedValue = String.valueOf(value);
		}
		else if (this.format == 102) {// время в минутах
			// The input is in minutes and the output is shown as hh:mm. For example, 125 min
			// becomes 7500 s, which shows as 02:05. Hours are not wrapped at 24, so 1500 min shows
			// as 25:00.
			int currentSeconds = (int)(fvalue * 60);// конвертируем потраченное время в секунды
			
			int hours = currentSeconds / 3600; // Получаем целое значение
			int minutes = ((currentSeconds % 3600) / 60);

			// Форматируем строку
			String strHour = String.format("%02d", hours); // Приводим значение к строке часов формата 00
			String strMinutes = String.format("%02d", minutes); // Приводим значение к строке минут формата 00
			formattedValue = strHour + ":" + strMinutes;
		}
		else if (this.format == 16) { // Позиция рычага
			// Values 0 to 9 print as digits and 10 to 14 print as P, N, P/N, D, R. Anything else
			// prints as "0".
			if (value == 0) {
				formattedValue =  "0";
			}
			else if (value == 1) {
				formattedValue =  "1";
			}
			else if (value == 2) {
				formattedValue =  "2";
			}
			else if (value == 3) {
				formattedValue =  "3";
			}
			else if (value == 4) {
				formattedValue =  "4";
			}
			else if (value == 5) {
				formattedValue =  "5";
			}
			else if (value == 6) {
				formattedValue =  "6";
			}
			else if (value == 7) {
				formattedValue =  "7";
			}
			else if (value == 8) {
				formattedValue =  "8";
			}
			else if (value == 9) {
				formattedValue =  "9";
			}
			else if (value == 10) {
				formattedValue =  "P";
			}
			else if (value == 11) {
				formattedValue =  "N";
			}
			else if (value == 12) {
				formattedValue =  "P/N";
			}
			else if (value == 13) {
				formattedValue =  "D";
			}
			else if (value == 14) {
				formattedValue =  "R";
			}
			else {
				formattedValue =  "0";
			}
		}
		else if (this.format == 130) { // Бит 0, норма/авария
			// Only exactly 1 counts as normal. readValue produces 0 or 1 here.
			if (value == 1) {
				formattedValue = "Норм";	
			}
			else {
				formattedValue = "Авар.";	
			}
		}
		else if (this.format == 131) { // Бит 1, норма/авария
			if (value == 1) {
				formattedValue = "Норм";	
			}
			else {
				formattedValue = "Авар.";	
			}
		}
		else if (this.format == 138) { // Выход 1
			if (value == 1) {
				formattedValue = "Вкл";	
			}
			else {
				formattedValue = "Выкл.";	
			}
		}
		else if (this.format == 139) { // Выход 2
			if (value == 1) {
				formattedValue = "Вкл";	
			}
			else {
				formattedValue = "Выкл.";	
			}
		}	
		else if (this.format == 140) { // Датчик дыма
			// Any value outside 0 to 3 is shown as an error, the same as 0.
			if (value == 0) {
				formattedValue = "Ошиб.";	
			}
			else if (value == 1) {
				formattedValue = "Пожар";	
			}	
			else if (value == 2) {
				formattedValue = "Норм.";	
			}	
			else if (value == 3) {
				formattedValue = "Обрыв";	
			}	
			else {
				formattedValue = "Ошиб.";	
			}		
		}
		else {//все остальные форматы
			// The float is printed as is, with no rounding, so 12.3 can appear alongside longer
			// fractions.
			formattedValue = String.valueOf(fvalue);
		}
		
		this.formattedValue = formattedValue;
		
		return formattedValue;
	}
	
	/**
	 * Считывает числовое значение параметра из таблицы данных
	 * 
	 * @param mode не используется
	 * @return числовое значение параметра
	 */
	public float readValue(int mode){
		// The start value of 1 matters. For formats 130, 131, 138, 139 and 140, a set bit or a
		// fire condition leaves fvalue at 1 without assigning it, and formatValue reads 1 as Норм,
		// Вкл or Пожар.
		float fvalue=1;

		int value = 0;
		int uval = 0;
		int u2val = 0;

		// Addresses 253 and 254 are sentinels that lie outside cacheTable, used by indexes 23 and
		// 24. The value comes from the receiver's coefficient fields instead of the table.
		if (this.address == 253) { // коэф. К
			value = W_ConnectivityReceiver.kValue;
		}
		else if (this.address == 254) { // коэф. D
			value = W_ConnectivityReceiver.dValue;
		}		
		else { // Обычные данные
			// Each value is a little-endian 16-bit word read from cacheTable at address + 56. For
			// example, with 0x34 at the low position and 0x12 at the next one, value is 0x12 * 256
			// + 0x34 = 4660.
			uval = W_ConnectivityReceiver.cacheTable[address + 56];
			u2val = W_ConnectivityReceiver.cacheTable[address + 1 + 56];
			value = u2val*256+uval;
		}

		if (this.format == 0) {//просто число
			fvalue = value;
		}
		else if (this.format == 1) {//просто число

			fvalue = value;

		}
		else if (this.format == 2) {//число/100 (2 знака после запятой)

			fvalue = value/100.0f;

		}
		else if (this.format == 3) {//число/100 (1 знак после запятой)
			// Integer division drops the hundredths before scaling. For example, 1234 becomes 123
			// and then 12.3.
			fvalue = (value/10)/10.0f;
		}
		else if (this.format == 4) {//знаковое число/10 (1 знак после запятой)
			value = toSigned(value);
			fvalue = value;
			fvalue = fvalue/10;

		}
		else if (this.format == 104) {//число/10
			fvalue = value;
			fvalue = fvalue/10;

		}
		else if (this.format == 5) {//знаковое число

			fvalue = toSigned(value);

		}
		else if (this.format == 6) {//знаковое число/10 (1 знак после запятой)
			value = toSigned(value);
			fvalue = value;
			fvalue = fvalue/10;

		}
		else if (this.format == 7) {//знаковое число/2
			value = toSigned(value);
			fvalue = value;
			fvalue = fvalue/2;

		}
		else if (this.format == 101) {// младший байт
			// Only the low byte is used. The byte at address + 1 is ignored for this format.
			fvalue = uval;
		}
		else if (this.format == 102) {// время в минутах
			fvalue = value;
		}
		else if (this.format == 16) { // Позиция рычага
			
			// Raw codes 0 to 12 pass through unchanged, raw 20 becomes 13 (D) and raw 30 becomes
			// 14 (R). Any other code becomes 0, so this mapping must stay in step with the labels
			// in formatValue.
			if (uval == 0) {
				fvalue = 0;
			}
			else if (uval == 1) {
				fvalue = 1;
			}
			else if (uval == 2) {
				fvalue = 2;
			}
			else if (uval == 3) {
				fvalue = 3;
			}
			else if (uval == 4) {
				fvalue = 4;
			}
			else if (uval == 5) {
				fvalue = 5;
			}
			else if (uval == 6) {
				fvalue = 6;
			}
			else if (uval == 7) {
				fvalue = 7;
			}
			else if (uval == 8) {
				fvalue = 8;
			}
			else if (uval == 9) {
				fvalue = 9;
			}
			else if (uval == 10) {
				fvalue = 10;
			}
			else if (uval == 11) {
				fvalue = 11;
			}
			else if (uval == 12) {
				fvalue = 12;
			}
			else if (uval == 20) {
				fvalue = 13;
			}
			else if (uval == 30) {
				fvalue = 14;
			}
			else {
				fvalue = 0;
			}
		}
		else if (this.format == 130) { // Бит 0
			// Indexes 43/44 share address 152 and indexes 45/46 share address 169. Each reads a
			// different bit of the same low byte.
			int bit = (uval >> 0) & 1;
			if (bit == 1) {
				// Значение 1 ничего не делаем
			}
			else {
				// Значение 0 Авария
				fvalue = 0;
			}
		}
		else if (this.format == 131) { // Бит 1
			int bit = (uval >> 1) & 1;
			if (bit == 1) {
				// Значение 1 ничего не делаем
			}
			else {
				// Значение 0 Авария
				fvalue = 0;
			}
		}
		else if (this.format == 138) { // Выход 1
			int bit = (uval >> 0) & 1;
			if (bit == 1) {
				// Значение 1 ничего не делаем
			}
			else {
				// Значение 0 Выключен
				fvalue = 0;
			}
		}
		else if (this.format == 139) { // Выход 2
			int bit = (uval >> 1) & 1;
			if (bit == 1) {
				// Значение 1 ничего не делаем
			}
			else {
				// Значение 0 Выключен
				fvalue = 0;
			}
		}		
		else if (this.format == 140) { // Датчик дыма
			
			// Smoke status always comes from cacheTable[10], not from this parameter's address.
			uval = W_ConnectivityReceiver.cacheTable[10];
			
			int smokeStatus=uval;
			
			int fireBit = (smokeStatus >> 3) & 1; // Пожар
			int breakBit  = (smokeStatus >> 4) & 1; // Обрыв
			int errorBit  = (smokeStatus >> 5) & 1; // Ошибка
			
			// The fire bit takes precedence. When it is set, fvalue stays at its start value of 1
			// (Пожар). Otherwise the break bit beats the error bit, and a clear status gives 2
			// (Норм.).
			if (fireBit != 1) { // Пожара нет
				if (breakBit == 1) {
					fvalue = 3;	
				}
				else if (errorBit == 1) {
					fvalue = 0;	
				}
				else {
					fvalue = 2;	
				}
			}
		}
		else { // Формат не расшифрован
			// An unknown format yields 0, not the start value of 1.
			fvalue = 0;
		}
		
		// rawValue is overwritten on every read, including through formatValue.
		rawValue = fvalue;
		
		return fvalue;
	}
	/**
	 * Массив PID параметров
	 */
	private static final int[] pidCodes = new int[] {
	0x01, // Скорость
	0x02, // Обороты
	0x03, // Впрыск
	0x04, // Расход путевой
	0x05, // Расход часовой
	0x06, // Бак топлива 1
	0x07, // Температура в рубке
	0x08, // Запас хода
	0x09, // Напряжение бортсети
	0x11, // Температура ОЖ
	0x12, // Расход воздуха
	0x13, // Давление ВК
	0x14, // Дроссельная заслонка
	0x15, // Положение регулятора ХХ
	0x16, // Напряжение ДК1
	0x17, // Напряжение ДК2
	0x18, // Температура ВК
	0x19, // Угол опережения зажигания
	0x1A, // Температура двигателя
	0x1B, // Температура воды
	0x1C, // Температура цилиндра
	0x1D, // Температура левого цилиндра
	0x1E, // Температура правого цилиндра
	0x1F, // Крен
	0x20, // Дифферент
	0x21, // Дроссельная заслонка 2
	0x22, // Давление топлива
	0x26, // Температура масла двигателя
	0x28, // Давление масла
	0x29, // Трим
	0x2A, // Пробег за поездку
	0x2B, // Скорость сред. за поездку
	0x2C, // Время поездки
	0x2D, // Расход сред. за поездку
	0x2E, // Топливо за поездку
	0x2F, // Стоимость поездки
	0x3D, // Расход км/л
	0x3E, // Температура в маш.отделении
	0x3F, // Бак топлива 2
	0x40, // Чистая вода
	0x41, // Техническая вода
	0x42, // Септик
	0x43, // Сопротивление ПШ
	0x44, // Авария трюмной помпы
	0x45, // резерв
	0x46, // Цифр.выход 1
	0x47, // Цифр.выход 2
	0x48  // Датчик дыма
};		
}

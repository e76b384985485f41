/*
 * Builds one display parameter from a fixed set of 48 parallel tables, and turns raw 16-bit series
 * into float arrays for charts and gauges. The constructor takes a table index, copies that row's
 * PID, labels, units, type code, scale bounds, digit count, address and flag into instance fields,
 * and for four indices replaces the label with a name chosen in the "multiscreens" preferences.
 * readValues then uses the stored type code to decode 120 raw integers from a chosen row of
 * Params_soft_multiscreen.primaryValues or secondaryValues. Choosing a preference label also
 * writes it into the static labels array, so that change is seen by every later reader of labels.
 */
package com.eldanix.boat;

import android.content.Context;
import android.content.SharedPreferences;

public class ScreenParam {
    /**
     * Shared static buffer of 5 by 80 by 120 ints; its last size matches the 120 samples that
     * readValues decodes per row.
     */
    public static int[][][] valueTable = new int[5][80][120];
    /**
     * flagTable, pidCodes, types, minValues, maxValues, digitCounts, addresses, labels,
     * shortLabels, englishLabels, units, unitsAlt and englishUnits are parallel tables with 48
     * entries each, read at the same parameter index. Adding or removing a parameter means
     * changing every one of them at the same position.
     */
    private static final int[] flagTable = new
            int[]{
            0, 0, 2, 1, 2, 0, 0, 0, 1, 0, 1, 0, 0, 0, 2, 2,
            0, 1, 1, 0, 2, 0, 2, 0, 0, 0, 1, 0, 0, 0, 1, 0,
            0, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    public int index = 0;//номер параметра
    public int pid = 1;//номер значения

    public String label = "";
    public String shortLabel = "";
    public String englishLabel = "";
    public String unit = "";
    public String englishUnit = "";

    public int type = 0;//тип переменной
    public float minValue = 0; //минимальное значение шкалы для вывода в стрелочку
    public float maxValue = 100;//максимальное значение шкалы для вывода в стрелочку
    /**
     * PID per parameter index; the codes are not contiguous (1-9, 17-34, 38, 40-47, 61-72), so the
     * position in this table, not the PID, is what indexes the other tables.
     */
    private static final int[] pidCodes = new
            int[]{
            1, 2, 3, 4, 5, 6, 7, 8, 9,
            17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34,
            38,
            40, 41, 42, 43, 44, 45, 46, 47,
            61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72};

    /**
     * Type codes decoded by readValues: 0-7 and 16 are numeric formats, 101, 102 and 104 are trip
     * values, and 130-140 pick single bits or a status out of a flag word; a code with no branch
     * there decodes to 0.
     */
    private static final int[] types = new
            int[]{
            1,//скорость
            0,//обороты
            2,//впрыск
            4,//расход путевой
            3,//расход часовой
            1,//бак топлива 1
            5,//температура в рубке
            1,//запас хода
            4,//напряжение бортсети
            5,//температура ОЖ
            4,//расход воздуха
            1,//давление ВК
            1,//дроссельная заслонка
            1,//положение регулятора ХХ
            2,//напряжение ДК1
            2,//напряжение ДК2
            5,//температура ВК
            6,//угол опережения зажигания
            5,//Т двигателя
            5,//Т воды
            5,//Т цилиндра
            5,//Т левого цилиндра
            5,//Т правого цилиндра
            5,//Крен
            5,//Дифферент
            1,//дроссельная заслонка 2
            5,//давление топлива
            5,//температура масла двигателя
            5,//давление масла
            5,//Трим
            104,//пробег за поездку
            101,//скорость средняя за поездку
            102,//время поездки
            104,//расход средний за поездку
            104,//топливо за поездку
            1,//стоимость поездки
            4,//расход км/л
            5,//температура в машинном отделении
            1,//бак топлива 2
            1,//чистая вода
            1,//техническая вода
            1,//септик
            2,//сопротивление ПШ
            130,//авария трюмной помпы
            131,//резерв
            138,//цифровой выход 1
            139,//цифровой выход 2
            140 //датчик дыма
    };

    /**
     * Lower scale bound for each index, copied into minValue; signed quantities such as
     * temperatures and angles start below zero, the rest at 0.
     */
    private static final float[] minValues = new float[]{
            0,
            0,
            0,
            0,
            0,
            0,
            -20,
            0,
            0,
            -10,
            0,
            0,
            0,
            0,
            0,
            0,
            -10,
            -20,
            -40,
            -40,
            -40,
            -40,
            -40,
            -50,
            -50,
            0,
            0,
            -20,
            0,
            -5,
            0,
            0,
            0,
            0, 0, 0, 0,
            -20,
            0,
            0,
            0,
            0,
            0, 0, 0, 0, 0, 0};
    /**
     * Upper scale bound for each index, copied into maxValue; the single-bit entries use 1 and the
     * last entry uses 3, matching the 0..1 and 0..3 ranges that readValues gives those type codes.
     */
    private static final float[] maxValues = new float[]{
            80,
            70,
            10,
            50,
            30,
            500,
            100,
            600,
            16,
            110,
            100,
            200,
            100,
            100,
            4,
            4,
            110,
            60,
            100,
            100,
            100,
            100,
            100,
            50,
            50,
            100,
            5000,
            160,
            800,
            15,
            600,
            220,
            600,
            20,
            100,
            1000,
            4,
            100,
            500,
            500,
            500,
            500,
            16, 1, 1, 1, 1,
            3};

    /**
     * Digit count for each index, copied into digitCount by the constructor.
     */
    private static final int[] digitCounts = new int[]{
            8,
            7,
            10,
            10,
            10,
            10,
            6,
            10,
            8,
            12,
            10,
            10,
            10,
            10,
            4,
            4,
            12,
            8,
            10,
            10,
            10,
            10,
            10,
            10,
            10,
            10,
            10,
            9,
            10,
            10,
            10,
            11,
            10,
            10,
            10,
            10,
            4,
            6,
            10,
            10,
            10,
            10,
            8, 1, 1, 1, 1,
            3};

    /**
     * Address for each index, copied into address; indices 43 and 44 share 128 and indices 45 and
     * 46 share 145, and their type codes read bit 0 and bit 1 of that word, so one word feeds two
     * parameters.
     */
    private static final int[] addresses = new int[]{
            11,
            13,
            15,
            17,
            19,
            129,
            139,
            25,
            27,
            29,
            33,
            35,
            43,
            48,
            39,
            41,
            31,
            50,
            89,
            91,
            93,
            95,
            97,
            253,
            254,
            46,
            64,
            81,
            85,
            99,
            69, 71, 72, 74, 76,
            78,
            126,
            141,
            131,
            133,
            135,
            137,
            143,
            128,
            128,
            145,
            145,
            10};


    /**
     * Seven interval captions; intervalLabelsShort uses the same order, so one position selects
     * the same interval in both arrays.
     */
    public static final String[] intervalLabelsRu = new String[]{
            "1 cек",
            "10 сек",
            "30 сек",
            "60 сек",
            "0.25 сек",
            "2 сек",
            "5 сек"
    };
    public static final String[] intervalLabelsShort = new String[]{
            "1c",
            "10с",
            "30с",
            "60с",
            "0.25с",
            "2с",
            "5с"
    };
    /**
     * The same seven intervals as intervalLabelsRu, sorted from shortest to longest, so a position
     * here does not match a position in the other two arrays.
     */
    public static final String[] intervalLabelsAscending = new String[]{
            "0.25 сек",
            "1 cек",
            "2 сек",
            "5 сек",
            "10 сек",
            "30 сек",
            "60 сек"
    };

    /**
     * Three captions for how a chart scale's limits are chosen: both fixed, maximum automatic, or
     * both automatic.
     */
    public static final String[] scaleModeLabels = new String[]{
            "Фикс.Макс/Мин",
            "Авто Макс",
            "Авто Макс/Мин"
    };

    /**
     * Names the user can pick for indices 6 and 37; the stored preference value is a position in
     * this array and in shortTempNames, so it must lie in 0..5.
     */
    public static String[] tempNames = new String[]{
            "Температура Воздуха",
            "Температура Воды",
            "Температура Каюта",
            "Температура Рубка",
            "Температура в маш.отделении",
            "Температура АКБ"};

    public static String[] shortTempNames = new String[]{"Т Воздуха", "Темп.Воды", "Темп.Каюта",
            "Темп.Рубка", "Т Маш.Отд.", "Т АКБ"};

    /**
     * Names the user can pick for indices 45 and 46; the stored preference value is a position
     * here and in shortOutputNames, so it must lie in 0..9.
     */
    public static String[] outputNames = new String[]{"Выключачатель массы",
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

    public static String[] shortOutputNames = new String[]{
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
     * Not final: the constructor overwrites entries 6, 37, 45 and 46 with the names chosen in
     * preferences.
     */
    public static String[] labels = new String[]{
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
            "Крен", "Дифферент",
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

    public static String[] shortLabels = new String[]{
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
            "Крен", "Дифферент",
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

    private static final String[] englishLabels = new String[]{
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
            "Датч.дыма"};

    public static final String[] units = new String[]{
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
            "Статус"};

    /**
     * Same as units except at index 32, where trip time is given in minutes instead of hours and
     * minutes.
     */
    public static final String[] unitsAlt = new String[]{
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
            "Статус"};

    private static final String[] englishUnits = new String[]{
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
            "Статус"};

    public int digitCount = 10;//колличество цифр
    public int address = 0;//адрес
    /**
     * Not set by the constructor; it stays empty unless a caller assigns it.
     */
    public String text = "";
    public float offset = 0;//смещение
    public int flags = 0;

    /**
     * i must be in 0..47, because each table is read at that position. Defaults are copied first,
     * then the preference block can replace the labels, and the remaining fields are copied after
     * it.
     */
    public ScreenParam(Context context, int i) {

        index = i;
        pid = pidCodes[index];
        label = labels[index];
        shortLabel = shortLabels[index];
        // выбираемые в настройках названия температур и цифровых выходов
        if (index == 6) {
            // These four indices take their label from the "multiscreens" preferences, so the
            // defaults set just above are replaced here. The preferences are read through
            // Eldanix.getAppContext().
            SharedPreferences prefs = Eldanix.getAppContext().getSharedPreferences("multiscreens", 0);
            // Default position 2 is used when "temp1" has never been stored.
            int pos = prefs.getInt("temp1", 2);
            // Writing to the static array makes the chosen name visible to every later reader of
            // labels, not just this instance.
            labels[index] = tempNames[pos];
            label = tempNames[pos];
            shortLabel = shortTempNames[pos];
        }
        if (index == 37) {
            SharedPreferences prefs = Eldanix.getAppContext().getSharedPreferences("multiscreens", 0);
            // Default position 3 is used when "temp2" has never been stored.
            int pos = prefs.getInt("temp2", 3);
            labels[index] = tempNames[pos];
            label = tempNames[pos];
            shortLabel = shortTempNames[pos];
        }
        if (index == 45) {
            SharedPreferences prefs = Eldanix.getAppContext().getSharedPreferences("multiscreens", 0);
            // Default position 0 is used when "output1" has never been stored.
            int pos = prefs.getInt("output1", 0);
            labels[index] = outputNames[pos];
            label = outputNames[pos];
            shortLabel = shortOutputNames[pos];
        }
        if (index == 46) {
            SharedPreferences prefs = Eldanix.getAppContext().getSharedPreferences("multiscreens", 0);
            // Default position 8 is used when "output2" has never been stored.
            int pos = prefs.getInt("output2", 8);
            labels[index] = outputNames[pos];
            label = outputNames[pos];
            shortLabel = shortOutputNames[pos];
        }
        englishLabel = englishLabels[index];
        unit = units[index];
        englishUnit = englishUnits[index];
        type = types[index];
        minValue = minValues[index];
        maxValue = maxValues[index];
        digitCount = digitCounts[index];
        address = addresses[index];
        flags = flagTable[index];
    }

    /**
     * Reads the low 16 bits as two's complement: 0x7FFF stays 32767, 0x8000 becomes -32768 and
     * 0xFFFF becomes -1. The input is expected in 0..0xFFFF; larger values are still only reduced
     * by 0x10000.
     */
    private int toSigned16(int unsigned16) {
        if (unsigned16 < 0x8000) {
            return unsigned16;
        } else {
            return unsigned16 - 0x10000;
        }
    }

    /**
     * Returns a new 120-element array on each call, so callers may keep or change it; the type
     * field picks the decoding, and one decoding is applied to every sample.
     */
    public float[] readValues(int row, int chart) {
        float[] values = new float[120];

        boolean usePrimary = (chart == 0);

        for (int j = 0; j < 120; j++) {
            // chart == 0 selects the primary series; every other value, negative ones included,
            // selects the secondary one. row must be a valid row of the selected array.
            int v = usePrimary ? Params_soft_multiscreen.primaryValues[row][j]
                    : Params_soft_multiscreen.secondaryValues[row][j];

            if (type == 0) {//uint16
                values[j] = v;
            } else if (type == 1) {//uint8
                values[j] = v;
            } else if (type == 2) {//uint16/100
                // Keeps both decimals, for example 1234 becomes 12.34.
                values[j] = v / (100.0f);
            } else if (type == 3) {//uint16/100
                // Integer division drops the last digit before scaling, so 1234 gives 123 and then
                // 12.3, where type 2 would give 12.34.
                values[j] = (v / 10) / 10.0f;
            } else if (type == 4) {//sint16/10
                // Sign is restored before scaling, so 65526 (0xFFF6) gives -10 and then -1.0.
                values[j] = toSigned16(v) / 10.0f;
            } else if (type == 104) {//uint16/10
                // Unsigned, with no sign step, so 65526 gives 6552.6 here, not -1.0 as in type 4.
                values[j] = v / 10.0f;
            } else if (type == 5) {//sint16
                values[j] = toSigned16(v);
            } else if (type == 6) {//sint16/10
                values[j] = toSigned16(v) / 10f;
            } else if (type == 7) {//sint16/2
                // Halves the signed value, so 0xFFFF gives -0.5 and 7 gives 3.5.
                values[j] = toSigned16(v) / 2f;
            } else if (type == 101) {//uint16
                values[j] = v;
            } else if (type == 102) {//uint16
                values[j] = v;
            } else if (type == 130) {//flag
                // Types 130 and 138 read bit 0, types 131 and 139 read bit 1; for example v = 2
                // gives 0 here and 1 in the bit-1 branches.
                values[j] = ((v >> 0) & 1) == 1 ? 1.0f : 0.0f;
            } else if (type == 131) {//flag
                values[j] = ((v >> 1) & 1) == 1 ? 1.0f : 0.0f;
            } else if (type == 138) {//flag
                values[j] = ((v >> 0) & 1) == 1 ? 1.0f : 0.0f;
            } else if (type == 139) {//flag
                values[j] = ((v >> 1) & 1) == 1 ? 1.0f : 0.0f;
            } else if (type == 140) {//status flag
                // Bits are tested in the order 3, 4, 5: bit 3 gives 1, otherwise bit 4 gives 3,
                // otherwise bit 5 gives 0, and none of them gives 2. So v = 0x18 gives 1, because
                // bit 3 is tested first, and v = 0 gives 2.
                values[j] = ((v >> 3) & 1) == 1 ? 1.0f : ((v >> 4) & 1) == 1 ? 3.0f : ((v >> 5) & 1) == 1 ? 0.0f : 2.0f;
            } else if (type == 16) {//state code
                // Codes 0 to 12 keep their value, 20 becomes 13 and 30 becomes 14, so the output
                // lies in 0..14; any other code, such as 13 or 25, also gives 0 and cannot be told
                // apart from code 0.
                values[j] = v == 0 ? 0f : v == 1 ? 1f : v == 2 ? 2f : v == 3 ? 3f : v == 4 ? 4f : v == 5 ? 5f : v == 6 ? 6f
                        : v == 7 ? 7f : v == 8 ? 8f : v == 9 ? 9f : v == 10 ? 10f : v == 11 ? 11f : v == 12 ? 12f :
                        v == 20 ? 13f : v == 30 ? 14f : 0f;
            } else {
                // A type code with no branch, for example 16 placed in the types table or a
                // changed code, gives a flat series of zeros rather than an error.
                values[j] = 0.0f;
            }
        }
        return values;
    }
}

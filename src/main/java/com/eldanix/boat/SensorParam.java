/*
 * Describes one numbered boat sensor reading and decodes it from a shared response buffer. The
 * constructor takes a parameter index and copies that slot of the static parallel tables (pid,
 * labels, units, decode type, display range, byte length and buffer address) into public fields.
 * For four indexes it also swaps in user-chosen labels from shared preferences. readValue pulls
 * the bytes at the stored address from MainActivity.responseBuffer, decodes them by type and
 * caches the number in lastValue. formatValue calls readValue and turns that number into display
 * text cached in lastText, so the buffer must be filled before either is called.
 */
package com.eldanix.boat;

public class SensorParam  {
    /**
     * index selects the row in every static table below; pid is copied from pidCodes at that row,
     * so the defaults here only last until the constructor runs.
     */
    public int index = 0, pid = 1;
    public String name = "", shortName = "";
    public String nameEn = "";
    public String unit = "", unitShort = "", unitEn = "";
    /**
     * Decode rule used by both readValue and formatValue; it must be one of the type constants
     * below, or readValue leaves the value at 0 and formatValue prints the raw float.
     */
    public int type = UNSIGNED;
    /**
     * Display range for the reading, taken from minValues/maxValues; neither read method clamps to
     * it.
     */
    public float minValue = 0, maxValue = 100;
    public int byteLength = 10;
    /**
     * Offset of the low byte in MainActivity.responseBuffer; two-byte types also read the entry
     * right after it.
     */
    public int address = 0;
    /**
     * Text produced by the most recent formatValue call, kept so callers can reuse it without
     * decoding again.
     */
    public String lastText = "";
    /**
     * Number produced by the most recent readValue call, which formatValue also updates because it
     * calls readValue.
     */
    public float lastValue = 0f;

    /**
     * Treats raw as a 16-bit two's-complement word: values from 0x8000 up wrap to negative, e.g.
     * 0xFFF6 (65526) becomes 65526 - 65536 = -10, while 0x7FFF stays 32767.
     */
    private int toSigned(int raw) { return raw >= 0x8000 ? raw - 0x10000 : raw; }

    /**
     * Decode type codes matched in readValue and formatValue; SIGNED-style codes go through
     * toSigned, and the BIT codes test single bits of the low byte.
     */
    static final int
            UNSIGNED = 0,
            UNSIGNED0 = 1,
            UNSIGNED2 = 2,
            UNSIGNED3 = 3,
            SIGNED = 4,
            SIGNED_MSB = 5,
            SIGNED_DIV10 = 6,
            SIGNED_DIV2 = 7,
            BYTE = 101,
            DWORD = 102,
            DWORD_DIV10 = 104,
            PEDAL = 16,
            BIT0 = 130,
            BIT1 = 131,
            BIT0_RELAY = 138,
            BIT1_RELAY = 139,
            BITS54 = 140;

    /**
     * Protocol pid for each parameter index; it holds 48 entries, so valid indexes run 0 to 47 and
     * anything else throws when the constructor reads it.
     */
    private static final int[] pidCodes = {1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28,
            29, 30, 31, 32, 33, 34, 38, 40, 41, 42, 43, 44, 45, 46, 47, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72};
    /**
     * Label choices for the configurable temperature slots 6 and 37; the stored preference is used
     * as an index here, so it must stay in 0..5.
     */
    public static String[] tempNamesFull = {"Температура Воздуха", "Температура Воды", "Температура Каюта", "Температура Рубка",
            "Температура в маш.отделении", "Температура АКБ"};
    public static String[] tempNamesShort = {"Т Воздуха", "Темп.Воды", "Темп.Каюта", "Темп.Рубка", "Т Маш.Отд.", "Т АКБ"};
    /**
     * Label choices for the configurable output slots 45 and 46; the preference index must stay in
     * 0..9.
     */
    public static String[] outputNamesFull = {"Выключачатель массы", "Ходовые огни", "Отопление", "Вентилятор", "Кондиционер",
            "Освещение", "Трюмная Помпа", "Насос", "Бортовая сеть", "Автопилот"};
    public static String[] outputNamesShort = {"Выкл.массы", "Ход.огни", "Отопл.", "Вент.", "Конд.", "Освещ.", "Тр.Помпа",
            "Насос", "Бортсеть", "Автопилот"};
    /**
     * Shared and mutable: constructing slot 6, 37, 45 or 46 overwrites that entry, so every later
     * reader of this array sees the chosen label.
     */
    public static String[] paramNamesFull = {
            "Скорость",            //0
            "Обороты",            //1
            "Впрыск",            //2
            "Расход путевой",        //3
            "Расход часовой",        //4
            "Бак топлива 1",      //5
            "Температура в рубке",    //6
            "Запас хода",        //7
            "Напряжение бортсети",   //8
            "Температура ОЖ",     //9
            "Расход воздуха",       //10
            "Давление ВК",        //11
            "Дроссельная заслонка",    //12
            "Положение регулятора ХХ",//13
            "Напряжение ДК1",      //14
            "Напряжение ДК2",       //15
            "Температура ВК",       //16
            "Угол опережения зажигания",    //17
            "Температура двигателя",   //18
            "Температура воды",    //19
            "Температура цилиндра",  //20
            "Температура Левого цилиндра", //21
            "Температура Правого цилиндра", //22
            "Крен", //23
            "Дифферент", //24
            "Дроссельная заслонка 2",//25
            "Давление топлива",   //26
            "Температура масла двигателя",//27
            "Давление масла",     //28
            "Трим",             //29
            "Пробег за поездку",    //30
            "Скорость сред. за поездку",    //31
            "Время поездки",    //32
            "Расход сред. за поездку",    //33
            "Топливо за поездку",    //34
            "Стоимость поездки",    //35
            "Расход км/л",    //36
            "Температура в маш.отделении", //37
            "Бак топлива 2", // 38
            "Чистая вода", // 39
            "Техническая вода", // 40
            "Септик", // 41
            "Сопротивление ПШ", // 42
            "Авария трюмной помпы", // 43
            "резерв", // 44
            "Цифр.выход 1", // 45
            "Цифр.выход 2", // 46
            "Датчик дыма" // 47
    };
    public static String[] paramNamesShort = {
            "Скорость", //0
            "Обороты", //1
            "Впрыск", //2
            "Расход", //3
            "Расход", //4
            "Бак 1", //5
            "Темп.рубка", //6
            "Запас хода", //7
            "Напряжение", //8
            "ТОЖ", //9
            "Расх.возд.", //10
            "Давл.ВК", //11
            "Дроссель", //12
            "РХХ", //13
            "ДК1", //14
            "ДК2", //15
            "ТВВ", //16
            "УОЗ", //17
            "Т двиг", //18
            "Т воды", //19
            "Т цил", //20
            "Т лев.цил", //21
            "Т прав.цил", //22
            "Крен", //23
            "Дифферент", //24
            "Дроссель2", //25
            "Давл.топл.", //26
            "Темп.масла", //27
            "Давл.масла", //28
            "Трим", //29
            "Пробег/П",         //30
            "Скорость/П",        //31
            "Время/П",         //32
            "Расход/П",         //33
            "Топливо/П",        //34
            "Стоимость/П",        //35
            "Расход км/л",        //36
            "Темп.маш.", //37
            "Бак 2", //38
            "Чист.вода",    //39
            "Техн.вода",    //40
            "Септик", //41
            "Сопрот.ПШ", //42
            "Трюм.помпа", //43
            "резерв", //44
            "Выход 1", //45
            "Выход 2", //46
            "Датч.дыма" //47
    };
    /**
     * English labels read only by the constructor, by the same parameter index as the other
     * tables.
     */
    private static final String[] paramNamesEn = {"Speed",         "RPM",         "Inj",        "Fuel Flow",     "Fuel Flow",             "Fuel Level",   "Air temp",
            "Range",         "Voltage",     "Coolant",    "MAF",         "MAP",                   "Throttle",     "\u00a0IAC",
            "O2S1",             "O2S2",     "Intake Air", "Timing Adv",    "Timing Adv t",         "Load",         "VAF",
            "\u0421SV",            "F/T 1",     "F/T 2",    "A/C Press",    "Throttle2",             "Fuel Press",     "Темп.масла",
            "Давл.масла",     "Трим",     "Пробег/П",    "Скорость/П",    "Время/П",             "Расход/П", "Топливо/П",
            "Стоимость/П", "Расход км/л","Air temp", "Fuel Level 2", "Water Level", "Water Level","Septic Level",
            "Сопрот.ПШ","Трюм.помпа","резерв","Выход 1","Выход 2","Датч.дыма"};
    public static final String[] unitsRu = {"км/час", "об/мин", "мсек", "л/100", "л/час",
            "л", "°С", "км", "В", "°С", "кг/час", "кПа", "%", "%", "В",
            "В", "°С", "град", "°С", "°С", "°С", "°С",
            "°С", "град", "град", "%", "k\u041f\u0430", "°С", "кПа",
            "град", "км", "км/час", "чч:мм", "л/100", "л", "уе", "км/л", "°С", "л", "л", "л", "л", "кОм", "Режим", "Режим", "Вкл/выкл", "Вкл/выкл", "Статус"};
    public static final String[] unitsRuShort = {"км/час", "об/мин", "мсек", "л/100", "л/час",
            "л", "°С", "км", "В", "°С", "кг/час", "кПа", "%", "%", "В",
            "В", "°С", "град", "°С", "°С", "°С", "°С",
            "°С", "град", "град", "%", "k\u041f\u0430", "°С", "кПа",
            "град", "км", "км/час", "мин", "л/100", "л", "уе", "км/л", "°С", "л", "л", "л", "л", "кОм", "Режим", "Режим", "Вкл/выкл", "Вкл/выкл", "Статус"};
    private static final String[] unitsEn = {"km/h", "rpm*100", "ms", "l/100km", "l/h", "\u043b", "°С", "km", "V", "°С", "kg/h", "kPa", "%", "%", "V",
            "V", "°С", "deg", "°С", "°С", "°С", "°С", "°С", "град", "град", "%", "kPa", "°С", "кПа",
            "град", "км", "км/час", "чч:мм", "л/100", "л", "уе", "км/л", "°С", "l", "l", "l", "l", "кОм", "Режим", "Режим", "Вкл/выкл", "Вкл/выкл", "Статус"};
    /**
     * Decode type per parameter index; for example index 32 is DWORD, which formatValue shows as
     * hours and minutes.
     */
    private static final int[] typeCodes = {UNSIGNED0, UNSIGNED, UNSIGNED2, SIGNED, UNSIGNED3, UNSIGNED0, SIGNED_MSB,
            UNSIGNED0, SIGNED, SIGNED_MSB, SIGNED, UNSIGNED0, UNSIGNED0, UNSIGNED0, UNSIGNED2,
            UNSIGNED2, SIGNED_MSB, SIGNED_DIV10, SIGNED_MSB, SIGNED_MSB, SIGNED_MSB, SIGNED_MSB, SIGNED_MSB,
            SIGNED_MSB, SIGNED_MSB, UNSIGNED0, SIGNED_MSB, SIGNED_MSB, SIGNED_MSB, SIGNED_MSB, DWORD_DIV10,
            BYTE, DWORD, DWORD_DIV10, DWORD_DIV10, UNSIGNED0, SIGNED, SIGNED_MSB, UNSIGNED0, UNSIGNED0, UNSIGNED0,
            UNSIGNED0, UNSIGNED2, BIT0, BIT1, BIT0_RELAY, BIT1_RELAY, BITS54 };
    /**
     * Lower display bound per parameter index, matching maxValues by position.
     */
    private static final float[] minValues = {0f, 0f, 0f, 0f, 0f, 0f, -20f, 0f, 0f, -10f, 0f, 0f, 0f, 0f,
            0f, 0f, -10f, -20f, -40f, -40f, -40f, -40f, -40f, -30f, -30f, 0f, 0f, -20f, 0f,
            -5f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, -20f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    private static final float[] maxValues = {80f, 7000f, 10f, 50f, 30f, 500f, 100f, 600f, 16f,
            110f, 100f, 200f, 100f, 100f, 4f, 4f, 110f, 60f, 100f, 100f, 100f, 100f, 100f,
            30f, 30f, 100f, 5000f, 160f, 800f, 15f, 600f, 220f, 600f, 20f, 100f, 1000f,
            4f, 100f, 500f, 500f, 500f, 500f, 16f, 1f, 1f, 1f, 1f, 3f};
    /**
     * Per-index byte length copied into byteLength; neither read method uses it when decoding.
     */
    private static final int[] byteLengths = {8, 7, 10, 10, 10, 10, 6, 10, 8, 12, 10, 10, 10, 10,
            4, 4, 12, 8, 10, 10, 10, 10, 10, 6, 6, 10, 10, 9, 10, 10, 10, 11, 10, 10, 10, 10,
            4, 6, 10, 10, 10, 10, 8, 1, 1, 1, 1, 3};
    /**
     * Buffer offset per parameter index. Indexes 43 and 44 share 128 and read bit 0 and bit 1 of
     * it, and 45 and 46 share 145 the same way; 253 and 254 are replaced by MainActivity fields in
     * readValue.
     */
    private static final int[] addresses = {11, 13, 15, 17, 19, 129, 139, 25, 27, 29, 33, 35,
            43, 48, 39, 41, 31, 50, 89, 91, 93, 95, 97, 253, 254, 46, 64, 81, 85, 99, 69, 71,
            72, 74, 76, 78, 126, 141, 131, 133, 135, 137, 143, 128, 128, 145, 145, 143};

    /**
     * Fills every field from row index of the tables; the order matters only for the four
     * configurable slots, whose names are set from preferences after the default names.
     */
    public SensorParam(int index) {
        this.index =  index;
        this.pid = pidCodes[index];

        this.name = paramNamesFull[index];
        this.shortName = paramNamesShort[index];

        // The preference "temp1" (default 2) chooses the label, and the static name arrays are
        // rewritten so lists built from them match this instance.
        if (this.index == 6) {
            int temp1 = Eldanix.getContext().getSharedPreferences("multiscreens", 0).getInt("temp1", 2);
            paramNamesFull[6] = tempNamesFull[temp1];
            paramNamesShort[6] = tempNamesShort[temp1];

            this.name = tempNamesFull[temp1];
            this.shortName = tempNamesShort[temp1];
        }

        if (this.index == 37) {
            int temp2 = Eldanix.getContext().getSharedPreferences("multiscreens", 0).getInt("temp2", 3);
            paramNamesFull[37] = tempNamesFull[temp2];
            paramNamesShort[37] = tempNamesShort[temp2];

            this.name = tempNamesFull[temp2];
            this.shortName = tempNamesShort[temp2];
        }

        if (this.index == 45) {
            int output1 = Eldanix.getContext().getSharedPreferences("multiscreens", 0).getInt("output1", 0);
            paramNamesFull[45] = outputNamesFull[output1];
            paramNamesShort[45] = outputNamesShort[output1];

            this.name = outputNamesFull[output1];
            this.shortName = outputNamesShort[output1];
        }

        if (this.index == 46) {
            int output2 = Eldanix.getContext().getSharedPreferences("multiscreens", 0).getInt("output2", 8);
            paramNamesFull[46] = outputNamesFull[output2];
            paramNamesShort[46] = outputNamesShort[output2];

            this.name = outputNamesFull[output2];
            this.shortName = outputNamesShort[output2];
        }

        // The English name and units are always taken from the tables, even for the slots whose
        // Russian names were replaced above.
        this.nameEn = paramNamesEn[index];
        this.unit = unitsRu[index];
        this.unitShort = unitsRuShort[index];
        this.unitEn = unitsEn[index];
        this.type = typeCodes[index];
        this.minValue = minValues[index];
        this.maxValue = maxValues[index];
        this.byteLength = byteLengths[index];
        this.address = addresses[index];
    }

    /**
     * Calls readValue, so lastValue is refreshed too, then picks a text form by type; types with
     * no branch of their own (UNSIGNED2, UNSIGNED3, SIGNED, DWORD_DIV10) fall to
     * String.valueOf(float), e.g. 12.3 prints as "12.3".
     */
    public String formatValue(int slot) {
        float value = readValue(slot);
        String text;
        // Integer-style types drop any fraction by casting, so SIGNED_DIV10 -7.5 prints as "-7".
        if (this.type == UNSIGNED) text = String.valueOf((int) value);
        else if (this.type == UNSIGNED0) text = String.valueOf((int) value);
        else if (this.type == SIGNED_MSB) text = String.valueOf((int) value);
        else if (this.type == SIGNED_DIV10) text = String.valueOf((int) value);
        else if (this.type == SIGNED_DIV2) text = String.valueOf((int) value);
        else if (this.type == BYTE) text = String.valueOf((int) value);
        else if (this.type == DWORD) {
            // The DWORD value is read as minutes: 125 gives sec = 7500, 7500 / 3600 = 2 hours and
            // (7500 % 3600) / 60 = 5 minutes, printed "02:05".
            int sec = (int) (value * 60);
            text = String.format("%02d", sec / 3600) + ":" + String.format("%02d", (sec % 3600) / 60);
        }
        else if (this.type == PEDAL) {
            // Codes 0 to 9 print as digits and 10 to 14 as gear letters, matching the 0..14 range
            // readValue produces for PEDAL; anything else prints "0".
            int i = (int) value;
                 if (i == 0) text = "0";
            else if (i == 1) text = "1";
            else if (i == 2) text = "2";
            else if (i == 3) text = "3";
            else if (i == 4) text = "4";
            else if (i == 5) text = "5";
            else if (i == 6) text = "6";
            else if (i == 7) text = "7";
            else if (i == 8) text = "8";
            else if (i == 9) text = "9";
            else if (i == 10) text = "P";
            else if (i == 11) text = "N";
            else if (i == 12) text = "P/N";
            else if (i == 13) text = "D";
            else if (i == 14) text = "R";
            else text = "0";
        }
        else if (this.type == BIT0) {
            // A value of 1 from readValue gives the first label and anything else the second, so
            // the text follows readValue's active-low handling.
            if ((int) value == 1) text = "Авар";
            else text = "Норм.";
        } else if (this.type == BIT1) {
            if ((int) value == 1) text = "Авар";
            else text = "Норм.";
        } else if (this.type == BIT0_RELAY) {
            if ((int) value == 1) text = "Вкл";
            else text = "Выкл.";
        } else if (this.type == BIT1_RELAY) {
            if ((int) value == 1) text = "Вкл";
            else text = "Выкл";
        } else if (this.type == BITS54) {
            // Maps the 0..3 codes that readValue builds from the bits of buffer entry 10; any
            // other value falls back to the same text as 0.
            int i = (int) value;
            if (i == 0) text = "Ошиб.";
            else if (i == 1) text = "Пожар";
            else if (i == 2) text = "Норм.";
            else if (i == 3) text = "Обрыв";
            else text = "Ошиб.";
        }
        else text = String.valueOf(value);

        // Cached before returning so lastText and lastValue describe the same read.
        lastText = text;
        return text;
    }

    /**
     * Builds a 16-bit raw value as the entry at address plus 256 times the next entry, e.g. 0x34
     * and 0x12 give 0x1234 = 4660, then decodes it by type and caches the result.
     */
    public float readValue(int slot) {
        float value = 0;
        // Both entries are read before the 253/254 overrides, so the buffer must hold at least
        // address + 2 entries even for those two addresses.
        int aByte = MainActivity.responseBuffer[this.address];
        int rawValue = aByte + MainActivity.responseBuffer[this.address + 1] * 256;
        // For these two addresses the buffer word is discarded and the MainActivity field supplies
        // the raw value.
        if (this.address == 253) rawValue = MainActivity.kValue;
        if (this.address == 254) rawValue = MainActivity.dValue;

        // Scaled types divide after any sign fix: UNSIGNED2 turns 1234 into 12.34, UNSIGNED3 drops
        // the last digit first (1234 / 10 = 123, then 12.3), and SIGNED turns 0xFF9C into -100 and
        // then -10.0.
        if (this.type == UNSIGNED) value = rawValue;
        else if (this.type == UNSIGNED0) value = rawValue;
        else if (this.type == UNSIGNED2) value = rawValue / 100f;
        else if (this.type == UNSIGNED3) value = (rawValue / 10) / 10f;
        else if (this.type == SIGNED) value = toSigned(rawValue) / 10f;
        else if (this.type == DWORD_DIV10) value = rawValue / 10f;
        else if (this.type == SIGNED_MSB) value = toSigned(rawValue);
        else if (this.type == SIGNED_DIV10) value = toSigned(rawValue) / 10f;
        else if (this.type == SIGNED_DIV2) value = toSigned(rawValue) / 2f;
        else if (this.type == BYTE) value = aByte;
        else if (this.type == DWORD) value = rawValue;
        else if (this.type == PEDAL) {
            // Only the low entry is used; 0 to 12 map to themselves, 20 to 13 and 30 to 14, and
            // every other code reads as 0.
            if (aByte == 0) value = 0;
            else if (aByte == 1) value = 1;
            else if (aByte == 2) value = 2;
            else if (aByte == 3) value = 3;
            else if (aByte == 4) value = 4;
            else if (aByte == 5) value = 5;
            else if (aByte == 6) value = 6;
            else if (aByte == 7) value = 7;
            else if (aByte == 8) value = 8;
            else if (aByte == 9) value = 9;
            else if (aByte == 10) value = 10;
            else if (aByte == 11) value = 11;
            else if (aByte == 12) value = 12;
            else if (aByte == 20) value = 13;
            else if (aByte == 30) value = 14;
            else value = 0;
        }
        // Alarm bits are active-low: a cleared bit reports 1
        else if (this.type == BIT0) {
            // value starts at 0, so a set bit leaves 0 and only a cleared bit raises it to 1.
            if ((aByte >> 0 & 1) != 1) value = 1;
        } else if (this.type == BIT1) {
            if ((aByte >> 1 & 1) != 1) value = 1;
        } else if (this.type == BIT0_RELAY) {
            // Relay bits are read as they stand, so a set bit gives 1 and a cleared bit gives 0.
            value = aByte >> 0 & 1;
            if (value != 1) value = 0;
        } else if (this.type == BIT1_RELAY) {
            value = aByte >> 1 & 1;
            if (value != 1) value = 0;
        } else if (this.type == BITS54) {
            // This type ignores address and always reads buffer entry 10.
            rawValue = MainActivity.responseBuffer[10];
            final int bit4 = rawValue >> 4 & 1;
            final int bit5 = rawValue >> 5 & 1;
            // Bits are checked in priority order: bit 3 wins over bit 4, which wins over bit 5;
            // e.g. 0x18 (bits 3 and 4) gives 1, 0x10 gives 3, 0x20 gives 0, and none of them gives
            // 2.
            if ((rawValue >> 3 & 1) == 1) value = 1;
            else if (bit4 == 1) value = 3;
            else if (bit5 == 1) value = 0;
            else value = 2;
        }

        // Every type reaches here, including those that matched no branch, which cache 0.
        lastValue = value;
        return value;
    }

}

/*
 * Wraps GregorianCalendar with fields addressed by Spanish string names, with the month as 1-12,
 * plus a flag saying whether the value carries a time of day, and helpers to parse, format,
 * compare, step and measure dates. Names become Calendar field numbers through obtenerEnteroCampo,
 * which the accessors, steppers and differences all go through, while get and set shift the month
 * by one. The calendar stays lenient, so out-of-range sets roll over on the next recomputation,
 * and esFechaCorrecta uses a strict clone to detect that. Clearing the time flag zeroes hour
 * through millisecond, and comparisons skip the time part unless both sides carry it.
 */
package com.gi.androidutilities.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Utilidad para el manejo de Fechas
 */
public class DateUTM extends GregorianCalendar {

    // Nombres de campo; el mes se maneja entre 1 y 12 (el GregorianCalendar lo maneja entre 0 y 11)
    public static final String ANYO = "Anyo";
    public static final String MES = "Mes";
    public static final String DIA = "Dia";
    public static final String HORA = "Hora";
    public static final String MINUTO = "Minuto";
    public static final String SEGUNDO = "Segundo";
    public static final String MILISEGUNDO = "Milisegundo";

    public static final String LANGUAGE_SPANISH = "spanish";
    public static final String LANGUAGE_ENGLISH = "english";
    /**
     * Indexed by month minus one, so January, month 1, is element 0.
     */
    public static final String[] textMonth_Spanish = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    public static final String[] textMonth_English = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    public static final String[] textDay_Spanish = {"Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sabado"};
    public static final String[] textDay_English = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /**
     * When false, hour through millisecond were zeroed by setTieneHora; it also picks the pattern
     * in obtenerCadena and gates the time comparison in esIgual and esMayor.
     */
    private boolean tieneHora;

    public DateUTM() {
        // Today's date at midnight: the current instant with its time fields cleared.
        this(false);
    }

    public DateUTM(boolean tieneHora) {
        this(new GregorianCalendar().getTimeInMillis(), tieneHora);
    }

    public DateUTM(Date fechaJavaCalendar) {
        this(fechaJavaCalendar.getTime());
    }

    public DateUTM(long fechaJavaTiempo) {
        // A raw instant is taken to carry a time of day.
        this(fechaJavaTiempo, true);
    }

    public DateUTM(long fechaJavaTiempo, boolean tieneHora) {
        this(fechaJavaTiempo, tieneHora, null);
    }

    public DateUTM(long fechaJavaTiempo, boolean tieneHora, String zonaHoraria) {
        // The implicit super() call already filled the calendar with the current instant and
        // default zone; the given instant replaces it before the time flag is applied.
        super.setTimeInMillis(fechaJavaTiempo);
        setTieneHora(tieneHora);
        // With no zone ID the default zone stays; an unknown ID gives GMT, as TimeZone.getTimeZone
        // does.
        if (zonaHoraria != null) {
            setTimeZone(TimeZone.getTimeZone(zonaHoraria));
        }
    }

    public DateUTM(String fecha) throws Exception {
        this(fecha, null);
    }

    public DateUTM(String fecha, String hora) throws Exception {
        // Starts from today at midnight with no time, so a string without a time part leaves
        // 00:00:00 and tieneHora false.
        this(false);
        // For "2024-03-05 14:30:00" the text from index 11 gives "14:30:00"; an explicit hora
        // takes precedence over the embedded one.
        hora = hora == null && fecha.length() > 11 ? fecha.substring(11).trim() : hora;
        updateFecha(fecha);
        updateHora(hora);
    }

    // Formato esperado: yyyy-MM-dd
    private void updateFecha(String fecha) throws Exception {
        // Only year, month and day are set, so the time fields left by the constructor stay;
        // non-numeric digits make Integer.parseInt throw NumberFormatException.
        if (fecha == null) {
            throw new Exception("La fecha recibida es nula");
        }
        if (fecha.length() < 10) {
            throw new Exception("La fecha recibida tiene una longitud menor a 10 caracteres");
        }
        // Checks indexes 4 and 7, as in "2024-03-05"; anything after index 10 is ignored here.
        if (!"-".equals(fecha.substring(4, 5)) || !"-".equals(fecha.substring(7, 8))) {
            throw new Exception("Los separadores de la fecha son incorrectos");
        }
        set(ANYO, Integer.parseInt(fecha.substring(0, 4)));
        set(MES, Integer.parseInt(fecha.substring(5, 7)));
        set(DIA, Integer.parseInt(fecha.substring(8, 10)));
    }

    // Formato esperado: HH:mm:ss o HH-mm-ss
    private void updateHora(String hora) throws Exception {
        // A null time leaves the value date-only; a string shorter than 8 characters fails in
        // substring with StringIndexOutOfBoundsException instead of the message below.
        if (hora != null) {
            // Both separators must be the same character, so "14:30-00" is rejected.
            if (("-".equals(hora.substring(2, 3)) && "-".equals(hora.substring(5, 6)))
                    || (":".equals(hora.substring(2, 3)) && ":".equals(hora.substring(5, 6)))) {
                set(HORA, Integer.parseInt(hora.substring(0, 2)));
                set(MINUTO, Integer.parseInt(hora.substring(3, 5)));
                set(SEGUNDO, Integer.parseInt(hora.substring(6, 8)));
                // Turning the flag on clears nothing, unlike passing false.
                setTieneHora(true);
            } else {
                throw new Exception("Los separadores de la hora son incorrectos");
            }
        }
    }

    /**
     * Same instant and time flag, but built through the long constructor, so the copy takes the
     * default time zone rather than this one's.
     */
    public DateUTM copiarFecha() {
        return new DateUTM(super.getTimeInMillis(), tieneHora);
    }

    public boolean isTieneHora() {
        return tieneHora;
    }

    public void setTieneHora(boolean tieneHora) {
        // Clearing goes through set, so the instant is recomputed lazily on the next read; passing
        // true only changes the flag and restores nothing.
        if (!tieneHora) {
            set(HORA, 0);
            set(MINUTO, 0);
            set(SEGUNDO, 0);
            set(MILISEGUNDO, 0);
        }
        this.tieneHora = tieneHora;
    }

    public int get(String campo) {
        // An unknown name maps to -1, which Calendar.get rejects with an exception; the month
        // comes back 1-12, so internal 0 returns 1.
        int retorno = super.get(obtenerEnteroCampo(campo));
        return MES.equalsIgnoreCase(campo) ? retorno + 1 : retorno;
    }

    public String getCadenaCampo(String campo) {
        // Pads one-digit month, day, hour, minute and second, e.g. month 3 becomes "03"; year and
        // millisecond are left unpadded.
        int valor = get(campo);
        String retorno = valor + "";
        if ((MES.equals(campo) || DIA.equals(campo) || HORA.equals(campo)
                || MINUTO.equals(campo) || SEGUNDO.equals(campo)) && valor <= 9) {
            retorno = "0" + retorno;
        }
        return retorno;
    }

    public void set(String campo, int valor) {
        // Undoes the 1-12 convention, so month 12 is stored as Calendar 11; the match ignores
        // case, like the name lookup.
        if (MES.equalsIgnoreCase(campo)) {
            valor--;
        }
        super.set(obtenerEnteroCampo(campo), valor);
    }

    public String obtenerCadena() {
        return obtenerCadena(tieneHora ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
    }

    public String obtenerCadenaFormatoStandarGreendwith() {
        // The ".00+00:00" suffix is literal text, so the time is written in UTC to match it.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.00+00:00'");
        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
        return obtenerCadena(formato);
    }

    public String obtenerCadena(String formato) {
        return obtenerCadena(new SimpleDateFormat(formato));
    }

    public String obtenerCadena(SimpleDateFormat formatoFecha) {
        // Formats the instant in the formatter's own time zone, not this calendar's, so a DateUTM
        // built with another zone prints in the formatter's zone.
        return formatoFecha.format(super.getTime());
    }

    public boolean esFechaCorrecta() {
        // A strict copy rejects the fields that this lenient calendar would roll over.
        DateUTM estricta = (DateUTM) clone();
        estricta.setLenient(false);
        // copiarFecha reads the strict clone's time, which throws IllegalArgumentException for a
        // pending field such as day 30 in February; otherwise the rebuilt date is compared with
        // this one.
        try {
            return esIgual(estricta.copiarFecha());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public boolean esIgual(DateUTM fecha) {
        // Seconds are the finest unit here and milliseconds are ignored; the time is skipped
        // entirely when either side lacks it, so 2024-03-05 10:00 equals date-only 2024-03-05.
        return get(ANYO) == fecha.get(ANYO)
                && get(MES) == fecha.get(MES)
                && get(DIA) == fecha.get(DIA)
                && (!tieneHora || !fecha.tieneHora || (get(HORA) == fecha.get(HORA)
                && get(MINUTO) == fecha.get(MINUTO) && get(SEGUNDO) == fecha.get(SEGUNDO)));
    }

    public boolean esMenor(DateUTM fecha) {
        // Defined through esMayor with the operands swapped, so both follow the same rules on time
        // flags.
        return fecha.esMayor(this);
    }

    public boolean esMayor(DateUTM fecha) {
        // Compares field by field from year down; on the same day the time only counts if both
        // carry it, so with one date-only side neither is greater. Milliseconds decide only after
        // equal seconds.
        return get(ANYO) > fecha.get(ANYO)
                || (get(ANYO) == fecha.get(ANYO)
                    && (get(MES) > fecha.get(MES)
                        || (get(MES) == fecha.get(MES)
                            && (get(DIA) > fecha.get(DIA)
                                || (get(DIA) == fecha.get(DIA)
                                    && tieneHora && fecha.tieneHora
                                    && (get(HORA) > fecha.get(HORA)
                                        || (get(HORA) == fecha.get(HORA)
                                            && (get(MINUTO) > fecha.get(MINUTO)
                                                || (get(MINUTO) == fecha.get(MINUTO)
                                                    && (get(SEGUNDO) > fecha.get(SEGUNDO)
                                                        || (get(SEGUNDO) == fecha.get(SEGUNDO)
                                                            && get(MILISEGUNDO) > fecha.get(MILISEGUNDO))))))))))));
    }

    public void decrementar(String campo) {
        decrementar(campo, 1);
    }

    public void decrementar(String campo, int cantidad) {
        // Works on raw Calendar field numbers, so the month needs no shift; the lenient calendar
        // rolls over, e.g. day 1 minus 1 becomes the last day of the previous month.
        int entero = obtenerEnteroCampo(campo);
        super.set(entero, super.get(entero) - cantidad);
    }

    public void incrementar(String campo) {
        incrementar(campo, 1);
    }

    public void incrementar(String campo, int cantidad) {
        int entero = obtenerEnteroCampo(campo);
        super.set(entero, super.get(entero) + cantidad);
    }

    public int obtenerDiferenciaAnyos(DateUTM fecha) {
        // Counts whole years by stepping a copy of fecha one year at a time while it is not after
        // this. For fecha 2020-03-10 and this 2024-03-10, steps 2021 through 2024 count and 2025
        // stops, giving 4; returns 0 when fecha is on or after this.
        fecha = fecha.copiarFecha();
        fecha.incrementar(ANYO);
        int cantidad = 0;
        while (esMayor(fecha) || esIgual(fecha)) {
            cantidad += 1;
            fecha.incrementar(ANYO);
        }
        return cantidad;
    }

    public int obtenerDiferenciaMeses(DateUTM fecha) {
        // Starts from the whole years, then probes fecha plus cantidad+1 months. For fecha
        // 2024-01-31 and this 2024-03-31, Feb 29 and Mar 31 count and Apr 30 does not, giving 2.
        int cantidad = 12 * obtenerDiferenciaAnyos(fecha);
        // Months are added to fecha itself at each step, so a day 29-31 does not drift.
        DateUTM paso = fecha.copiarFecha();
        paso.add(Calendar.MONTH, cantidad + 1);
        while (esMayor(paso) || esIgual(paso)) {
            cantidad += 1;
            paso = fecha.copiarFecha();
            paso.add(Calendar.MONTH, cantidad + 1);
        }
        return cantidad;
    }

    public int obtenerDiferenciaDias(DateUTM fecha) {
        // Same counting as the year version, one day at a time, so the loop runs once per day in
        // the span; returns 0 when fecha is on or after this.
        fecha = fecha.copiarFecha();
        fecha.incrementar(DIA);
        int cantidad = 0;
        while (esMayor(fecha) || esIgual(fecha)) {
            cantidad += 1;
            fecha.incrementar(DIA);
        }
        return cantidad;
    }

    public int obtenerDiferenciaSemanas(DateUTM fecha) {
        // Integer division truncates before the Double wrap: 20 days give 2 weeks.
        return Double.valueOf(obtenerDiferenciaDias(fecha) / 7).intValue();
    }

    public long obtenerDiferencia(String tipoDiferencia, DateUTM fecha) {
        // Millisecond span of this minus fecha, which can be negative, unlike the year and month
        // counts that stop at 0.
        long cantidad = super.getTimeInMillis() - fecha.getTimeInMillis();
        // Los casos de dia, hora, minuto y segundo caen en cascada para pasar de milisegundos a la unidad pedida
        switch (obtenerEnteroCampo(tipoDiferencia)) {
            case (Calendar.YEAR):
                cantidad = obtenerDiferenciaAnyos(fecha);
                break;
            case (Calendar.MONTH):
                cantidad = obtenerDiferenciaMeses(fecha);
                break;
            // Through the fall-through, day divides by 24*60*60*1000 = 86,400,000 and hour starts
            // one step lower at 3,600,000; milliseconds or an unknown name return the raw span.
            case (Calendar.DAY_OF_MONTH):
                cantidad /= 24;
            case (Calendar.HOUR_OF_DAY):
                cantidad /= 60;
            case (Calendar.MINUTE):
                cantidad /= 60;
            case (Calendar.SECOND):
                cantidad /= 1000;
        }
        return cantidad;
    }

    public static String formatearCadenaCampo(String campo) {
        // Normalizes a name to its constant, e.g. "mes" to "Mes" or "annio" to "Anyo";
        // milliseconds and unknown names give null.
        return obtenerCadenaCampo(obtenerEnteroCampo(campo));
    }

    public static int obtenerEnteroCampo(String campo) {
        // Accepts the "Annio" spelling as an alias; all matching ignores case, and null or unknown
        // names give -1.
        if ("Annio".equalsIgnoreCase(campo)) {
            campo = "Anyo";
        }
        if (ANYO.equalsIgnoreCase(campo)) {
            return Calendar.YEAR;
        } else if (MES.equalsIgnoreCase(campo)) {
            return Calendar.MONTH;
        } else if (DIA.equalsIgnoreCase(campo)) {
            return Calendar.DAY_OF_MONTH;
        } else if (HORA.equalsIgnoreCase(campo)) {
            return Calendar.HOUR_OF_DAY;
        } else if (MINUTO.equalsIgnoreCase(campo)) {
            return Calendar.MINUTE;
        } else if (SEGUNDO.equalsIgnoreCase(campo)) {
            return Calendar.SECOND;
        } else if (MILISEGUNDO.equalsIgnoreCase(campo)) {
            return Calendar.MILLISECOND;
        }
        return -1;
    }

    public void inicializar(String campo) {
        // Keeps the current value of campo and resets the smaller fields down to the second, e.g.
        // inicializar(DIA) moves to midnight of the same day.
        inicializar(campo, get(campo));
    }

    public void inicializar(String campo, int valor) {
        set(campo, valor);
        // Recurses one field down at a time: month and day restart at 1, while hour, minute and
        // second restart at 0; milliseconds are never touched. These name checks are
        // case-sensitive, so a name in another case sets its field but stops the cascade. For
        // inicializar(MES, 5) the result is May 1 at 00:00:00.
        if (!SEGUNDO.equals(campo)) {
            if (ANYO.equals(campo)) {
                campo = MES;
            } else if (MES.equals(campo)) {
                campo = DIA;
            } else if (DIA.equals(campo)) {
                campo = HORA;
            } else if (HORA.equals(campo)) {
                campo = MINUTO;
            } else if (MINUTO.equals(campo)) {
                campo = SEGUNDO;
            } else {
                return;
            }
            inicializar(campo, MES.equals(campo) || DIA.equals(campo) ? 1 : 0);
        }
    }

    public String obtenerMes(String language){
        // Any language other than spanish, in any case, gives English; a null language throws
        // NullPointerException.
        if(language.equalsIgnoreCase(LANGUAGE_SPANISH))
            return textMonth_Spanish[get(MES)-1];
        else
            return  textMonth_English[get(MES)-1];
    }

    public String obtenerDiaDeLaSemana(String language){
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the arrays that start on
        // Sunday.
        if(language.equalsIgnoreCase(LANGUAGE_SPANISH))
            return textDay_Spanish[get(DAY_OF_WEEK)-1];
        else
            return  textDay_English[get(DAY_OF_WEEK)-1];
    }

    public static String obtenerCadenaFechaActual() {
        return obtenerCadenaFechaActual(false);
    }

    public static String obtenerCadenaFechaActual(boolean tieneHora) {
        return new DateUTM(tieneHora).obtenerCadena();
    }

    public static long obtenerTiempoFechaActual() {
        // Built without a time, so this is today's midnight in the default zone, not the current
        // instant.
        return new DateUTM().getTimeInMillis();
    }

    public static Date getDate(String fecha) throws Exception {
        DateUTM dateUTM;
        // Null or empty text gives today's midnight; otherwise parsing errors from the string
        // constructor propagate.
        if (fecha == null || fecha.equals("")) {
            dateUTM = new DateUTM();
        } else {
            dateUTM = new DateUTM(fecha);
        }
        return dateUTM.getTime();
    }

    public DateUTM getDateWithOffset(String timeZone, boolean sumar) {
        TimeZone tz1 = TimeZone.getTimeZone(timeZone);
        // Uses the raw offset only, so daylight saving time is not included.
        return getDateWithOffset(tz1.getRawOffset(), sumar);
    }

    public DateUTM getDateWithOffset(int hora, int minuto, boolean sumar) {
        // Converts to milliseconds, e.g. 5 h 30 min gives 19,800,000.
        return getDateWithOffset(hora * 60 * 60 * 1000 + minuto * 60 * 1000, sumar);
    }

    public DateUTM getDateWithOffset(int desfaseHorario, boolean sumar) {
        // calculo la hora destino revisando si estoy cost arriba o abajo
        int desfaseCalculado = desfaseHorario - this.getTimeZone().getRawOffset();
        int segundosTotales = sumar ? desfaseCalculado : -desfaseCalculado;

        // The result is a new date with the time flag set and the default zone; this object is
        // unchanged.
        DateUTM dateNew = new DateUTM(this.getTime());
        dateNew.incrementar(SEGUNDO, segundosTotales/1000);
        return dateNew;
    }

    /**
     * Hace el desfase de una Fecha en su pais de origen a la misma hora en la
     * zona horario del telefono que esta ejecutando
     *
     * @param dateOrigen fecha en texto en la zona de origen
     * @param dateTimeFormatter formato de la fecha
     * @param countryCodeOrigen identificador de la zona horaria de origen
     * @return la fecha en la zona horaria del telefono
     * @throws java.text.ParseException si la fecha no tiene el formato indicado
     */
    public static Date convertDateToLocalePhone(String dateOrigen, SimpleDateFormat dateTimeFormatter, String countryCodeOrigen) throws ParseException {
        // Net effect: the parsed instant moves by the phone's offset minus the origin's offset.
        // With the formatter in the phone's zone, origin +3 h and phone -5 h, "10:00" moves back 8
        // h to 02:00, the local time of 10:00 at the origin.
        Date dateFinal;
        //El formato de la fecha Ejemplo Ukrania: dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //Convertimos la fecha string en java date:
        Date dateFixedParsed = dateTimeFormatter.parse(dateOrigen);

        // Progress lines go to standard output at each step.
        System.out.println("Fecha en PAIS FUENTE: " + dateTimeFormatter.format(dateFixedParsed));

        //Con base en los datos del pais de origen (countryCodeOrigen "UA": pais Ukrania)
        Calendar calDateOrigen = Calendar.getInstance(TimeZone.getTimeZone(countryCodeOrigen));
        //El calendario DateOrigen contiene informacion de la zona de origen pero esta en GMT-0 por tanto debemos ajustarla al offsetLocal de origen (UA)
        int offSetDateOrigen = (calDateOrigen.get(Calendar.ZONE_OFFSET) + calDateOrigen.get(Calendar.DST_OFFSET));
        // Both offsets are read for the current moment, so the daylight-saving part reflects now
        // rather than the parsed date.
        System.out.println("GMT PAIS FUENTE: " + (offSetDateOrigen));
        //Sacamos el offSetLocal del pais del telefono
        Calendar now = Calendar.getInstance();
        int offsetLocalPhone = (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET));

        System.out.println("GMT PHONE: "+offsetLocalPhone);

        //Traemos la informacion GMT Origen
        Calendar gc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The GMT zone of gc only affects its fields; the millisecond adds below shift the instant
        // itself.
        gc.setTime(dateFixedParsed);
        //Devolvemos la fecha al estado original en GMT quitando el offsetLocal
        gc.add(Calendar.MILLISECOND, offSetDateOrigen * -1);
        System.out.println("Fecha en GMT: " + dateTimeFormatter.format(gc.getTime()));

        //Aplicando la diferencia verdadera (Deferencia GMT - GMT PAIS TELEFONO GMT) sea - / +
        gc.add(Calendar.MILLISECOND, offsetLocalPhone);
        dateFinal = gc.getTime();

        System.out.println("Fecha en Pais Telefeno: " + dateTimeFormatter.format(gc.getTime()));
        return dateFinal;
    }

    public static String obtenerCadenaCampo(int campo) {
        // Inverse of obtenerEnteroCampo for the six fields it names; MILLISECOND and any other
        // number give null.
        switch (campo) {
            case Calendar.YEAR:
                return ANYO;
            case Calendar.MONTH:
                return MES;
            case Calendar.DAY_OF_MONTH:
                return DIA;
            case Calendar.HOUR_OF_DAY:
                return HORA;
            case Calendar.MINUTE:
                return MINUTO;
            case Calendar.SECOND:
                return SEGUNDO;
        }
        return null;
    }

}

/*
 * A GregorianCalendar that names its fields by strings (Anyo, Mes, Dia, Hora, Minuto, Segundo,
 * Milisegundo), maps them through obtenerEnteroCampo and exposes months as 1-12 instead of
 * Calendar's 0-11. The tieneHora flag marks whether the time of day counts: when false the time
 * fields are zeroed, and esIgual and esMayor compare the time only when both dates carry it. Dates
 * are parsed from and written as "yyyy-MM-dd" with an optional " HH:mm:ss". Differences in years,
 * months and days are counted by stepping a copy of the argument forward until it passes this
 * date; other units divide the millisecond gap.
 */
package com.gi.androidutilities.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DatePlus extends GregorianCalendar {

	public static final String LANGUAGE_ENGLISH = "english";
	public static final String LANGUAGE_SPANISH = "spanish";

	public static final String ANYO = "Anyo";
	public static final String MES = "Mes";
	public static final String DIA = "Dia";
	public static final String HORA = "Hora";
	public static final String MINUTO = "Minuto";
	public static final String SEGUNDO = "Segundo";
	public static final String MILISEGUNDO = "Milisegundo";
	/**
	 * When false, setTieneHora has zeroed the time fields and the comparisons skip them.
	 */
	private boolean tieneHora = false;

	public static final String[] textMonth_Spanish = { "Enero", "Febrero", "Marzo",
		"Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
		"Octubre", "Noviembre", "Diciembre" };

	public static final String[] textMonth_English = { "January", "February", "March",
		"April", "May", "June", "July", "August", "September", "October",
		"November", "December" };

	public static final String[] textDay_Spanish = { "Domingo", "Lunes", "Martes",
		"Miércoles", "Jueves", "Viernes", "Sabado" };

	public static final String[] textDay_English = { "Sunday", "Monday", "Tuesday",
		"Wednesday", "Thursday", "Friday", "Saturday" };

	/**
	 * Gives today at 00:00:00.000 in the default zone, without time.
	 */
	public DatePlus()
	{
		this(false);
	}

	public DatePlus(boolean tieneHora)
	{
		this(new GregorianCalendar().getTimeInMillis(), tieneHora);
	}

	public DatePlus(Date fecha)
	{
		this(fecha.getTime());
	}

	/**
	 * Keeps the given time of day, unlike the no-argument constructor.
	 */
	public DatePlus(long tiempo)
	{
		this(tiempo, true);
	}

	public DatePlus(long tiempo, boolean tieneHora)
	{
		this(tiempo, tieneHora, null);
	}

	public DatePlus(long tiempo, boolean tieneHora, String idZona)
	{
		// Zeroing happens before idZona is applied, so it is done in the default zone.
		super.setTimeInMillis(tiempo);
		setTieneHora(tieneHora);
		if (idZona != null)
			this.setTimeZone(TimeZone.getTimeZone(idZona));
	}

	public DatePlus(String fecha) throws Exception
	{
		this(fecha, null);
	}

	public DatePlus(String fecha, String hora) throws Exception
	{
		this(false);

		String hora2;
		// With hora null, a fecha longer than 11 characters supplies the time from index 11 on, so
		// a "yyyy-MM-dd HH:mm:ss" string yields its date from the first 10 characters and
		// "HH:mm:ss" as the time. Without a time, the result stays at midnight with tieneHora
		// false.
		if (hora == null && fecha.length() > 11)
			hora2 = fecha.substring(11).trim();
		else
			hora2 = hora;

		updateFecha(fecha);
		updateHora(hora2);
	}

	private void updateFecha(String fecha) throws Exception
	{
		if (fecha != null)
		{
			if (fecha.length() >= 10)
			{
				// Needs '-' at indices 4 and 7; the month is passed 1-based, so a month part "01"
				// stores Calendar month 0.
				if ("-".equals(fecha.substring(4, 5))
						&& "-".equals(fecha.substring(7, 8)))
				{
					set(ANYO, Integer.parseInt(fecha.substring(0, 4)));
					set(MES, Integer.parseInt(fecha.substring(5, 7)));
					set(DIA, Integer.parseInt(fecha.substring(8, 10)));
				}
				else
					throw new Exception(
							"Los separadores de la fecha son incorrectos");
			}
			else
				throw new Exception(
						"La fecha recibida tiene una longitud menor a 10 caracteres");
		}
		else
			throw new Exception("La fecha recibida es nula");
	}

	private void updateHora(String hora) throws Exception
	{
		if (hora != null)
		{
			// && binds tighter than ||, so both separators must be '-' or both ':'. The string
			// needs at least 8 characters or substring throws, and milliseconds stay as they were.
			if ("-".equals(hora.substring(2, 3))
					&& "-".equals(hora.substring(5, 6))
					|| ":".equals(hora.substring(2, 3))
					&& ":".equals(hora.substring(5, 6)))
			{
				set(HORA, Integer.parseInt(hora.substring(0, 2)));
				set(MINUTO, Integer.parseInt(hora.substring(3, 5)));
				set(SEGUNDO, Integer.parseInt(hora.substring(6, 8)));
				setTieneHora(true);
			}
			else
				throw new Exception(
						"Los separadores de la hora son incorrectos");
		}
	}

	public DatePlus copiarFecha()
	{
		// The copy takes the default time zone, not this calendar's.
		return new DatePlus(super.getTimeInMillis(), this.tieneHora);
	}

	public boolean isTieneHora()
	{
		return tieneHora;
	}

	public void setTieneHora(boolean tieneHora)
	{
		// Setting true keeps whatever time fields are present.
		if (!tieneHora)
		{
			set(HORA, 0);
			set(MINUTO, 0);
			set(SEGUNDO, 0);
			set(MILISEGUNDO, 0);
		}

		this.tieneHora = tieneHora;
	}

	public int get(String campo)
	{
		// Unknown names map to -1 and make the Calendar call fail; Mes is raised to 1-12.
		int retorno = super.get(obtenerEnteroCampo(campo));

		if (MES.equalsIgnoreCase(campo))
			retorno += 1;

		return retorno;
	}

	public String getCadenaCampo(String campo)
	{
		int valor = get(campo);
		String retorno = String.valueOf(valor);

		// Two-digit fields are padded, so month 3 gives "03"; the year is not padded.
		if ((MES.equals(campo) || DIA.equals(campo) || HORA.equals(campo)
				|| MINUTO.equals(campo) || SEGUNDO.equals(campo))
				&& valor <= 9)
			retorno = "0" + valor;

		return retorno;
	}

	public void set(String campo, int valor)
	{
		int valorFinal = valor;

		// Undoes the 1-based month: 12 becomes Calendar's 11.
		if (MES.equalsIgnoreCase(campo))
			valorFinal -= 1;

		super.set(obtenerEnteroCampo(campo), valorFinal);
	}

	public String obtenerCadena()
	{
		String formato = "yyyy-MM-dd";

		// Uses the same layout the String constructor parses, so the output reads back.
		if (tieneHora)
			formato += " HH:mm:ss";

		return obtenerCadena(formato);
	}

	public String obtenerCadenaFormatoStandarGreendwith()
	{
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.00+00:00'");
		// The suffix says UTC, so the time is written in UTC.
		formato.setTimeZone(TimeZone.getTimeZone("UTC"));

		return obtenerCadena(formato);
	}

	public String obtenerCadena(String formato)
	{
		// The new formatter uses the default zone, not this calendar's.
		return obtenerCadena(new SimpleDateFormat(formato));
	}

	public String obtenerCadena(SimpleDateFormat formatter)
	{
		return formatter.format(super.getTime());
	}

	public boolean esFechaCorrecta()
	{
		// A strict copy rejects the fields that this lenient calendar would roll over.
		DatePlus estricta = (DatePlus) clone();
		// Only fields still as set are checked. The strict copy's copiarFecha computes the time
		// and throws for a day such as 30 in February. A prior read on this lenient calendar would
		// already have normalized the fields, and the check would then pass.
		estricta.setLenient(false);
		try
		{
			return esIgual(estricta.copiarFecha());
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	public boolean esIgual(DatePlus fecha2)
	{
		boolean esIgual = get(ANYO) == fecha2.get(ANYO);
		esIgual = esIgual && get(MES) == fecha2.get(MES);
		esIgual = esIgual && get(DIA) == fecha2.get(DIA);

		// Milliseconds are never compared here.
		if (tieneHora && fecha2.tieneHora)
		{
			esIgual = esIgual && get(HORA) == fecha2.get(HORA);
			esIgual = esIgual && get(MINUTO) == fecha2.get(MINUTO);
			esIgual = esIgual && get(SEGUNDO) == fecha2.get(SEGUNDO);
		}

		return esIgual;
	}

	public boolean esMenor(DatePlus fecha2)
	{
		return fecha2.esMayor(this);
	}

	public boolean esMayor(DatePlus fecha2)
	{
		// Compares field by field from the year down, and equal dates give false. Milliseconds
		// count only when both dates carry time and the seconds match.
		if (get(ANYO) > fecha2.get(ANYO))
			return true;
		else if (get(ANYO) == fecha2.get(ANYO))
		{
			if (get(MES) > fecha2.get(MES))
				return true;
			else if (get(MES) == fecha2.get(MES))
			{
				if (get(DIA) > fecha2.get(DIA))
					return true;
				else if (get(DIA) == fecha2.get(DIA) && tieneHora
						&& fecha2.tieneHora)
				{
					if (get(HORA) > fecha2.get(HORA))
						return true;
					else if (get(HORA) == fecha2.get(HORA))
					{
						if (get(MINUTO) > fecha2.get(MINUTO))
							return true;
						else if (get(MINUTO) == fecha2.get(MINUTO))
						{
							if (get(SEGUNDO) > fecha2.get(SEGUNDO))
								return true;
							else
								if (get(SEGUNDO) == fecha2.get(SEGUNDO))
									if (get(MILISEGUNDO) > fecha2.get(MILISEGUNDO))
										return true;
						}
					}
				}
			}
		}

		return false;
	}

	public void decrementar(String campo)
	{
		decrementar(campo, 1);
	}

	public void decrementar(String campo, int valor)
	{
		int indice = obtenerEnteroCampo(campo);
		// Works on the raw Calendar index, so no month offset applies; leniency rolls overflow,
		// e.g. day 32 of January reads back as 1 February.
		super.set(indice, super.get(indice) - valor);
	}

	public void incrementar(String campo)
	{
		incrementar(campo, 1);
	}

	public void incrementar(String campo, int valor)
	{
		int indice = obtenerEnteroCampo(campo);

		super.set(indice, super.get(indice) + valor);
	}

	public int obtenerDiferenciaAnyos(DatePlus fecha2)
	{
		DatePlus fechaIncrementar = fecha2.copiarFecha();
		int diferencia = 0;

		fechaIncrementar.incrementar(ANYO);

		// Counts the whole years fecha2 can step forward without passing this date: from 10 March
		// to 9 March two years later gives 1. Returns 0 when fecha2 is later.
		while (esMayor(fechaIncrementar) || esIgual(fechaIncrementar))
		{
			diferencia++;
			fechaIncrementar.incrementar(ANYO);
		}
		return diferencia;
	}

	public int obtenerDiferenciaMeses(DatePlus fecha2)
	{
		int diferenciaAnyos = obtenerDiferenciaAnyos(fecha2);

		int diferencia = diferenciaAnyos * 12;

		DatePlus fechaIncrementar = fecha2.copiarFecha();
		// Worked example: 1 year and 3 months apart gives 12 from the year count plus 3 month
		// steps, 15 in all.
		// Months are added to fecha2 itself at each step, so a day 29-31 does not drift.
		fechaIncrementar.add(Calendar.MONTH, diferencia + 1);

		// Calendar.add clamps the day, so 31 January plus one month is 28 February in a common
		// year.
		while (esMayor(fechaIncrementar) || esIgual(fechaIncrementar))
		{
			diferencia++;
			fechaIncrementar = fecha2.copiarFecha();
			fechaIncrementar.add(Calendar.MONTH, diferencia + 1);
		}

		return diferencia;
	}

	public int obtenerDiferenciaDias(DatePlus fecha2)
	{
		DatePlus fechaIncrementar = fecha2.copiarFecha();
		int diferencia = 0;

		fechaIncrementar.incrementar(DIA);

		// Loops once per day of the gap, so the cost grows with the span.
		while (esMayor(fechaIncrementar) || esIgual(fechaIncrementar))
		{
			diferencia++;
			fechaIncrementar.incrementar(DIA);
		}
		return diferencia;
	}

	public int obtenerDiferenciaSemanas(DatePlus fecha2)
	{
		// Integer division: 13 days give 1 week.
		return obtenerDiferenciaDias(fecha2) / 7;

	}

	public long obtenerDiferencia(String campo, DatePlus fecha2)
	{
		// Positive when this date is later, and division truncates toward zero: 5,400,000 ms gives
		// 90 as Minuto and 1 as Hora. Milisegundo has no case and returns the raw gap.
		long diferencia = super.getTimeInMillis() - fecha2.getTimeInMillis();

		// Cases fall through so each unit applies the remaining divisions
		switch (obtenerEnteroCampo(campo))
		{
		case Calendar.YEAR:
			return obtenerDiferenciaAnyos(fecha2);
		case Calendar.MONTH:
			return obtenerDiferenciaMeses(fecha2);
		case Calendar.DATE:
			diferencia /= 24;
		case Calendar.HOUR_OF_DAY:
			diferencia /= 60;
		case Calendar.MINUTE:
			diferencia /= 60;
		case Calendar.SECOND:
			diferencia /= 1000;
		}

		return diferencia;
	}

	public static String formatearCadenaCampo(String campo)
	{
		// Normalizes case, e.g. "mes" gives "Mes"; Milisegundo and unknown names give null.
		return obtenerCadenaCampo(obtenerEnteroCampo(campo));
	}

	public static int obtenerEnteroCampo(String campo)
	{
		// Matching ignores case, and Annio is accepted as the year.
		if ("Annio".equalsIgnoreCase(campo))
			campo = ANYO;

		if (ANYO.equalsIgnoreCase(campo))
			return Calendar.YEAR;
		else if (MES.equalsIgnoreCase(campo))
			return Calendar.MONTH;
		else if (DIA.equalsIgnoreCase(campo))
			return Calendar.DATE;
		else if (HORA.equalsIgnoreCase(campo))
			return Calendar.HOUR_OF_DAY;
		else if (MINUTO.equalsIgnoreCase(campo))
			return Calendar.MINUTE;
		else if (SEGUNDO.equalsIgnoreCase(campo))
			return Calendar.SECOND;
		else if (MILISEGUNDO.equalsIgnoreCase(campo))
			return Calendar.MILLISECOND;

		return -1;
	}

	public static String obtenerCadenaCampo(int indice)
	{
		switch (indice)
		{
		case Calendar.YEAR:
			return ANYO;
		case Calendar.MONTH:
			return MES;
		case Calendar.DATE:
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

	public void inicializar(String campo)
	{
		// Keeps this field's value and resets the lower ones: Mes on day 17 at 10:20:30 gives day
		// 1 at 00:00:00.
		inicializar(campo, get(campo));
	}

	public void inicializar(String campo, int valor)
	{
		set(campo, valor);

		if (!SEGUNDO.equals(campo))
		{
			String siguienteCampo = campo;

			// The cascade matches names exactly, so a differently cased name is set but resets
			// nothing below it.
			if (ANYO.equals(campo))
				siguienteCampo = MES;
			else if (MES.equals(campo))
				siguienteCampo = DIA;
			else if (DIA.equals(campo))
				siguienteCampo = HORA;
			else if (HORA.equals(campo))
				siguienteCampo = MINUTO;
			else if (MINUTO.equals(campo))
				siguienteCampo = SEGUNDO;
			else
				return;

			int valorInicializar = 0;
			// Below the given field, month and day restart at 1 and hour, minute and second at 0,
			// recursing down to Segundo; milliseconds, and fields below no other, stop here.
			if (MES.equals(siguienteCampo) || DIA.equals(siguienteCampo))
				valorInicializar = 1;

			inicializar(siguienteCampo, valorInicializar);
		}
	}

	public String obtenerMes(String language)
	{
		// Any language other than spanish, in any case, falls back to English.
		if (language.equalsIgnoreCase(LANGUAGE_SPANISH))
			return DatePlus.textMonth_Spanish[this.get(MES) - 1];
		else
			return DatePlus.textMonth_English[this.get(MES) - 1];
	}

	public String obtenerDiaDeLaSemana(String language)
	{
		// The inherited get(int) gives 1 for Sunday through 7 for Saturday, matching the arrays'
		// order.
		if (language.equalsIgnoreCase(LANGUAGE_SPANISH))
			return DatePlus.textDay_Spanish[this.get(Calendar.DAY_OF_WEEK) - 1];
		else
			return DatePlus.textDay_English[this.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String obtenerCadenaFechaActual()
	{
		return obtenerCadenaFechaActual(false);
	}

	public static String obtenerCadenaFechaActual(boolean formatoConHora)
	{
		return new DatePlus(formatoConHora).obtenerCadena();
	}

	public static long obtenerTiempoFechaActual()
	{
		// Returns the start of today, not the current instant, since the no-argument constructor
		// drops the time.
		return new DatePlus().getTimeInMillis();
	}

	public static Date getDate(String fecha) throws Exception
	{
		DatePlus aEntregar;

		// Null or empty gives today at midnight.
		if (fecha != null && !fecha.equals(""))
			aEntregar = new DatePlus(fecha);
		else
			aEntregar = new DatePlus();

		return aEntregar.getTime();
	}

	public DatePlus getDateWithOffset(String timezoneId, boolean moverTiempo)
	{
		// Uses the raw offset only, so daylight saving is not applied.
		int offsetTimezoneMillis = TimeZone.getTimeZone(timezoneId)
				.getRawOffset();

		return getDateWithOffset(offsetTimezoneMillis, moverTiempo);
	}

	public DatePlus getDateWithOffset(int offsetTimezoneHoras,
			int offsetTimezoneMinutos, boolean moverTiempo)
	{
		// For example, 5 hours 30 minutes gives 19,800,000 ms.
		int offsetTimezoneMillis = (offsetTimezoneHoras * 3600000)
				+ (offsetTimezoneMinutos * 60000);

		return getDateWithOffset(offsetTimezoneMillis, moverTiempo);
	}

	public DatePlus getDateWithOffset(int offsetTimezoneMillis,
			boolean moverTiempo)
	{
		int rawOffset = getTimeZone().getRawOffset();

		// With this zone at +1h and the target at -5h the difference is -21,600,000 ms, so
		// moverTiempo true moves the date back 6 hours and false moves it forward 6.
		int diferenciaOffset = offsetTimezoneMillis - rawOffset;

		if (!moverTiempo)
			diferenciaOffset = -diferenciaOffset;

		int segundos = diferenciaOffset / 1000;

		// The result carries the time of day and the default zone; the shift is applied in whole
		// seconds.
		DatePlus nuevaFecha = new DatePlus(getTime());
		nuevaFecha.incrementar(SEGUNDO, segundos);

		return nuevaFecha;
	}
	
	public static Date convertDateToLocalePhone(String fechaStringAConvertir,SimpleDateFormat sdf ,String paisFuente) throws ParseException
	{
		
		Date date2=sdf.parse(fechaStringAConvertir);
		System.out.println("Fecha en " + "PAIS FUENTE" + ": " + sdf.format(date2));
		Calendar pais1 = Calendar.getInstance(TimeZone.getTimeZone(paisFuente));
		// Offsets are those in force on the parsed date, daylight saving included.
		pais1.setTime(date2);
		System.out.println("GMT "+ "PAIS FUENTE"+": "+(pais1.get(Calendar.ZONE_OFFSET)+ pais1.get(Calendar.DST_OFFSET)));
		Calendar pais2 = Calendar.getInstance();
		pais2.setTime(date2);
		System.out.println("GMT "+ "PHONE"+": "+(pais2.get(Calendar.ZONE_OFFSET)+ pais2.get(Calendar.DST_OFFSET)));
		Calendar pais3 = Calendar.getInstance((TimeZone.getTimeZone("GMT")));
		pais3.setTime(date2);
		// Subtracting the source offset gives GMT, and adding the phone's default-zone offset
		// gives phone time: a source at +2h and a phone at -3h shift the value by -5h in all.
		pais3.add(Calendar.MILLISECOND, ((pais1.get(Calendar.ZONE_OFFSET)+ pais1.get(Calendar.DST_OFFSET)) * -1));
		System.out.println("Fecha en " + "GMT" + ": " + sdf.format(pais3.getTime()));
		pais3.add(Calendar.MILLISECOND, ((pais2.get(Calendar.ZONE_OFFSET)+ pais2.get(Calendar.DST_OFFSET))));
		System.out.println("Fecha en " + "Pais Telefeno" + ": " + sdf.format(pais3.getTime()));
		return pais3.getTime();
	
	}
}

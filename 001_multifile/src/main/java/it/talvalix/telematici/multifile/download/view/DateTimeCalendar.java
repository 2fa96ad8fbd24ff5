/*
 * Builds LGoodDatePicker date and time pickers with the Italian locale, showing dates as
 * yyyy-MM-dd and times as HH:mm.
 */
package it.talvalix.telematici.multifile.download.view;

import java.util.Locale;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DatePickerSettings;
import com.github.lgooddatepicker.components.TimePicker;
import com.github.lgooddatepicker.components.TimePickerSettings;

/**
 * Calendari delle richieste di download: data yyyy-MM-dd, ora HH:mm
 */
public class DateTimeCalendar {

	public static DatePicker getDate() {
		DatePickerSettings settings = new DatePickerSettings(Locale.ITALY);
		settings.setFormatForDatesCommonEra("yyyy-MM-dd");
		return new DatePicker(settings);
	}

	public static TimePicker getTime() {
		TimePickerSettings settings = new TimePickerSettings(Locale.ITALY);
		settings.setFormatForDisplayTime("HH:mm");
		// The menu of times uses the same format as the field, so picked and typed times look
		// alike.
		settings.setFormatForMenuTimes("HH:mm");
		return new TimePicker(settings);
	}
}

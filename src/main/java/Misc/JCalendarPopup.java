package Misc;

import com.toedter.calendar.JCalendar;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Locale;

import javax.swing.JPopupMenu;

// A calendar shown in a popup below a button. Picking a day closes the popup and fires a
// property change, named as the caller asks, whose new value is the picked Date.

public class JCalendarPopup extends JPopupMenu {
	
	private final JCalendar calendar;
	private final String dateParam;
	
	private JCalendarPopup(String dateParam, Date date, Locale locale) {
		this.dateParam = dateParam;
		calendar = new JCalendar(date, locale);
		
		// Every click on a day counts as a pick, even of the day already shown
		
		calendar.getDayChooser().setAlwaysFireDayProperty(true);
		calendar.getDayChooser().addPropertyChangeListener("day", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				setVisible(false);
				firePropertyChange(JCalendarPopup.this.dateParam, null, calendar.getDate());
			}
		});
		add(calendar);
	}
	
	public static JCalendarPopup createCalendarPopup(String dateParam, Date date, Component button, String language) {
		
		// Shows the calendar, opened at the date, just below the button
		
		Locale locale = (language == null) ? Locale.getDefault() : new Locale(language);
		JCalendarPopup popup = new JCalendarPopup(dateParam, date, locale);
		popup.show(button, 0, button.getHeight());
		return popup;
	}
	
	public void setLimits(Date min, Date max) {
		
		// Only days between min and max may be picked
		
		calendar.setSelectableDateRange(min, max);
	}
}

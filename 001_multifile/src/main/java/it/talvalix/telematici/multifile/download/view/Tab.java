/*
 * Abstract Swing tab where a request is described either by a protocol number or by a from/to date
 * and time range with an optional five-character service code. Clicking the protocol field, or any
 * date or time field, switches between the two modes and clears and locks the other group. Typing
 * in the protocol field marks the tab as needing a save through the inherited isToBeSaved flag.
 * getRequestOption picks the mode from whether the protocol text is empty, and verify checks the
 * chosen mode, relying on subclasses for the request type and the date-order check.
 */
package it.talvalix.telematici.multifile.download.view;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.TimePicker;

import it.talvalix.telematici.multifile.validator.ReceiptValidator;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

public abstract class Tab extends ObjectToBeSaved {

	  JPanel panel = new JPanel();
	  JLabel lblProtocolNumber = new JLabel("NUMERO PROTOCOLLO");
	  JTextField txtProtocolNumber;
	  JLabel lblCodForn;
	  JTextField txtCodForn;
	  JLabel lblDateFrom;
	  DatePicker dateFrom;
	  JLabel lblDateTo;
	  DatePicker dateTo;
	  JLabel lblTimeFrom;
	  TimePicker timeFrom;
	  JLabel lblTimeTo;
	  TimePicker timeTo;
	  
	  public Tab() {
		  
	    lblProtocolNumber.setFont(new Font("Courier", Font.BOLD, 11));
	    lblProtocolNumber.setHorizontalAlignment(SwingConstants.LEFT);
	    txtProtocolNumber = new JTextField();
	    txtProtocolNumber.setColumns(40);
	    
	      lblDateFrom = new JLabel("DAL GIORNO");
	      lblDateFrom.setFont(new Font("Courier", Font.BOLD, 11));
	      dateFrom = DateTimeCalendar.getDate();
	      lblDateTo = new JLabel("AL GIORNO"); 
	      lblDateTo.setFont(new Font("Courier", Font.BOLD, 11));
	      dateTo = DateTimeCalendar.getDate();    	      
	      lblTimeFrom = new JLabel("DALLE ORE");
	      lblTimeFrom.setFont(new Font("Courier", Font.BOLD, 11));
	      timeFrom = DateTimeCalendar.getTime();
	      lblTimeTo = new JLabel("ALLE ORE");
	      lblTimeTo.setFont(new Font("Courier", Font.BOLD, 11));
	      timeTo = DateTimeCalendar.getTime();
	  
	      lblCodForn = new JLabel("CODICE FORNITURA");
	      lblCodForn.setFont(new Font("Courier", Font.BOLD, 11));
	      lblCodForn.setHorizontalAlignment(SwingConstants.LEFT);
	      txtCodForn = new JTextField();
	      txtCodForn.setColumns(10);
	      // The service code starts read-only and becomes editable only in date-range mode.
	      txtCodForn.setEditable(false);
	    
	    // Only insertions into and removals from the protocol text set isToBeSaved; edits to
	    // dates, times and the service code do not. Clearing a non-empty protocol field in
	    // enableForDateRange or stateChanged also sets the flag, because setText("") fires
	    // removeUpdate.
	    txtProtocolNumber.getDocument().addDocumentListener(new DocumentListener(){
	      public void removeUpdate(DocumentEvent e) {
		  
		    isToBeSaved = true;
	      }
	      public void insertUpdate(DocumentEvent e) {
		  
		    isToBeSaved = true;
	      }
	      public void changedUpdate(DocumentEvent e) {
	        //Plain text components do not fire these events
	      }          
	    });
	    
	        
	    txtProtocolNumber.addMouseListener(new MouseAdapter() {
	      
	      @Override
	      public void mouseClicked(MouseEvent event) {
	          
		    enableForProtocol();
	      }
	    });
	    
	      // All four date and time text fields share this click handler, so clicking any of them
	      // clears the protocol number.
	      dateFrom.getComponentDateTextField().addMouseListener(new MouseAdapter() {
	    
	      @Override
	      public void mouseClicked(MouseEvent event) {
		  
		    enableForDateRange();
	      }
	    });
	    
	      dateTo.getComponentDateTextField().addMouseListener(new MouseAdapter() {
	          
		    @Override
		    public void mouseClicked(MouseEvent event) {
			  
		      enableForDateRange();
		    }
		  });
	    
	      timeFrom.getComponentTimeTextField().addMouseListener(new MouseAdapter() {
	          
		    @Override
		    public void mouseClicked(MouseEvent event) {
			  
		      enableForDateRange();
		    }
		  });
	    
	      timeTo.getComponentTimeTextField().addMouseListener(new MouseAdapter() {
	          
		    @Override
		    public void mouseClicked(MouseEvent event) {		  
		      enableForDateRange();
		    }
		  });
	    }
	  
	  /**
	   * Subclasses supply the request type and decide whether the from/to values are in order;
	   * verify calls isDateTimeOrdered only in date-range mode.
	   */
	  public abstract String getRequestType();
	  public abstract boolean isDateTimeOrdered();

	  public enum RequestOption {
	    PROTOCOL,
	    DATE_RANGE
	  }

	public JPanel getPanel() {
		return panel;
	}

	public JTextField getTxtProtocolNumber() {
		return txtProtocolNumber;
	}
		
	  public DatePicker getDateFrom() {
		  return dateFrom;
	  }
	  
	  public DatePicker getDateTo() {
		  return dateTo;
	  }
	
	
	  public TimePicker getTimeFrom() {
		  return timeFrom;
	  }
	  
	  public TimePicker getTimeTo() {
		  return timeTo;
	  }

	public JTextField getTxtCodForn() {
		return txtCodForn;
	}
	  
	
	
	/**
	 * Clears and locks all four pickers and the service code, leaving only the protocol field
	 * editable.
	 */
	protected void enableForProtocol() {
	    
	    txtProtocolNumber.setEditable(true);
	    dateFrom.clear();
	    dateFrom.setEnabled(false);
	    dateTo.clear();
	    dateTo.setEnabled(false);
	    timeFrom.clear();
	    timeFrom.setEnabled(false);
	    timeTo.clear();
	    timeTo.setEnabled(false);
	    txtCodForn.setText("");
	    txtCodForn.setEditable(false);
	  }
	  
	  /**
	   * Empties and locks the protocol field, then unlocks the pickers and the service code
	   * without clearing them.
	   */
	  protected void enableForDateRange() {
	    
	    txtProtocolNumber.setText("");
	    txtProtocolNumber.setEditable(false);
	    dateFrom.setEnabled(true);
	    dateTo.setEnabled(true);
	    timeFrom.setEnabled(true);
	    timeTo.setEnabled(true);
	    txtCodForn.setEditable(true);
	  }
	  
	  /**
	   * Resets to protocol mode with every field empty: the protocol field is editable, and the
	   * pickers and service code are cleared and locked.
	   */
	  public void stateChanged() {
		  this.getTxtProtocolNumber().setText("");
		  this.getTxtProtocolNumber().setEditable(true);
		  this.getDateFrom().clear();
		  this.getDateFrom().setEnabled(false);
		  this.getDateTo().clear();
		  this.getDateTo().setEnabled(false);
		  this.getTimeFrom().clear();
		  this.getTimeFrom().setEnabled(false);
		  this.getTimeTo().clear();
		  this.getTimeTo().setEnabled(false);
		  this.getTxtCodForn().setText("");
		  this.getTxtCodForn().setEditable(false);
		  
	  }
	  
	  public boolean isProtocolEmpty() {
		  
		  return StringUtils.isEmpty(getTxtProtocolNumber().getText());
	  }
	  
	  /**
	   * Returns true when any of the four texts is empty, so a partly filled range counts as
	   * empty.
	   */
	  public boolean isDateEmpty() {
		  
		  if ( !StringUtils.isEmpty(getDateFrom().getText()) 
				  && !StringUtils.isEmpty(getDateTo().getText())
				  && !StringUtils.isEmpty(getTimeFrom().getText())
				  && !StringUtils.isEmpty(getTimeTo().getText())) {
			  return false;
		  } else {
			  return true;
		  }
	  }
	  
	  /**
	   * True only when the protocol is empty and the range is incomplete; a protocol alone, or a
	   * full range, makes it false.
	   */
	  public boolean isEmpty() {
		  
		  if (isProtocolEmpty() && isDateEmpty()) {
			  return true;
		  } else {
			  return false;
		  }
	  }
	  
	  public boolean isProtocolValid() {
		  
		  return ReceiptValidator.isValidProtocol(getTxtProtocolNumber().getText());
	  }
	  
	  /**
	   * An empty code is accepted; otherwise only the length is checked, so "ABC12" passes and
	   * "ABC1" fails.
	   */
	  public boolean isServiceCodeValid() {
		  
		  boolean ret = true;
		 
		  String s = this.getTxtCodForn().getText();
		  
		  if( StringUtils.isNotEmpty(s)) {
				  ret = s.length() == 5; 
		  }
				  
		  return ret;
	  }
	  
	  public String getDateFromForRequest() {
		  return getDateForJson(getDateFrom(), getTimeFrom());
	  }
	  
	  public String getDateToForRequest() {
		  return getDateForJson(getDateTo(), getTimeTo());  
	  }
	  
	  /**
	   * Joins the date text, a literal "T" and the time text, each as the picker displays it.
	   */
	  protected String getDateForJson(DatePicker date, TimePicker time) {
		  
		  return (date.getText() + "T"  + time.getText());
	  }
	  
	  /**
	   * A non-empty protocol takes precedence even when the dates are filled, giving PROTOCOL.
	   */
	  public RequestOption getRequestOption() {
	    return isProtocolEmpty()
	      ? RequestOption.DATE_RANGE
	      : RequestOption.PROTOCOL;
	  }
	  
	  /**
	   * Throws IllegalArgumentException carrying the message to show. For example, an empty
	   * protocol with all four date fields filled gives DATE_RANGE, so the subclass's
	   * isDateTimeOrdered and the service-code length are checked. Any protocol text is checked
	   * only by ReceiptValidator.isValidProtocol.
	   */
	  public void verify() {
	    
	    if (isEmpty()) {
	      throw new IllegalArgumentException("ERRORE: Campi mancanti nella configurazione");
	    }

	    switch (getRequestOption()) {

	      case PROTOCOL:
	        if (!isProtocolValid()) {
	          throw new IllegalArgumentException("ERRORE: Il numero di protocollo non e' corretto.");
	        }
	        break;

	      case DATE_RANGE:
	        if (isDateEmpty()) {
	          throw new IllegalArgumentException("ERRORE: la data inserita non e' corretta");
	        }
	        if (!isDateTimeOrdered()) {
	          throw new IllegalArgumentException("ERRORE: le date non sono state scritte nell'ordine giusto");
	        }
	        if (!isServiceCodeValid()) {
	          throw new IllegalArgumentException("ERRORE: il codice fornitura non e' valido");
	        }
	        break;

	      default:
	        break;
	    }
	  }
}

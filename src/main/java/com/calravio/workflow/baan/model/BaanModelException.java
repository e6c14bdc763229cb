package com.calravio.workflow.baan.model;

/**
 * Thrown by the BaanModel to indicate an error occurred
 *
 * @see Throwable
 */

public class BaanModelException extends Exception {
	/**
	 * constructor for this exception,
	 * for use when relaying another exception
	 */
	BaanModelException( String message, Throwable ex ) {
		super( message, ex );
	}

    /**
   * constructor for this exception
   */
	public BaanModelException( String message) {
		super( message);
	}

	/**
	 * Any Throwable can compare equal here, not only this class.
	 */
	public boolean equals(Object o) {
		// if the attributes are the same = equals
		if(this==o) {
			return true;
		}
		if(o==null) {
			return false;
		}
		if(!(o instanceof Throwable)) {
			return false;
		}
		else {
			Throwable obj =(Throwable)o;
			if(super.getMessage() == obj.getMessage()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns "Error: " plus the message. If there is a cause, a blank line follows, then the
	 * cause's message (or its toString when it has none) in parentheses.
	 */
	public String getMessage() {
      final int PADDING = 80;
          
		StringBuffer res = new StringBuffer();
		res.append("Error: ");
		res.append( super.getMessage() );
	
		/********************************************
		 ** THIS CODE PRINTS OUT THE EXCEPTION
		 ********************************************/
		StringBuffer expMsg = new StringBuffer();
		if (getCause() != null) {
		  expMsg.append("\n\n (");
		  if (getCause().getMessage() == null) 
			 expMsg.append(getCause().toString());
		  else
			 expMsg.append(getCause().getMessage());
		  expMsg.append(")");
    }
	   int size = expMsg.length();
		// if the length is greater than PADDING, break it up, by putting in newlines at
		// every PADDING
      if (size > PADDING) {
		   // Only the cause part is broken. Positions use the growing buffer but the original
		   // length. For 200 characters, newlines go at 80 and 160, so later lines hold 79
		   // original characters.
		   for( int i=PADDING ; i<size ; i+=PADDING ) {
			   expMsg.insert( i, "\n" );
		   }
		}
	   res.append(expMsg.toString());

		return res.toString();
	}
	/**
	 * Prints the contents to a String, 80 characters across.
	 */
	public String toString() {
		// Printing or concatenating the exception yields the formatted multi-line text.
		return getMessage();
	}
}

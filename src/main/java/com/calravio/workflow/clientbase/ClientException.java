package com.calravio.workflow.clientbase;

/**
 * Exception supporting the client protocol used by the workflow engine.
 * 
 */
final class ClientException extends java.lang.Exception
{

    /**
     * 
     * Constructor.
     */
    ClientException( String message )
    {
        this( message, null );
    }

    /**
     * Constructor.
     * 
     * @param message
     *            Error message for this exception.
     * @param cause
     *            Source exception that caused this one to be thrown.
     */
    ClientException( String message, Throwable cause )
    {

        super( message, cause );
    }

    /**
     * An overloaded method to provide the static error message information to the user.
     * 
     * @return java.lang.String The string error message.
     */
    public String getMessage()
    {

        // The result is always "Error: " followed by the base message; a null message appends as
        // the text "null".
        StringBuffer res = new StringBuffer();
        res.append( "Error: " );
        res.append( super.getMessage() );

        StringBuffer expMsg = new StringBuffer();
        if ( ( getCause() != null ) ) {
            expMsg.append( "\n\n (" );

            // Some causes carry no message, so toString is used to show at least the cause's class
            // name.
            if ( getCause().getMessage() == null ) {
                expMsg.append( getCause().toString() );
            }
            else {
                expMsg.append( getCause().getMessage() );
            }

            expMsg.append( ")" );
        }

        // Format the string to fit a preset # of characters per line.
        int size = expMsg.length();
        // Only the cause part is wrapped. The size is read before inserting, so a 200-char cause
        // part gets breaks at indices 80 and 160 of the growing buffer.
        if ( size > 80 ) {
            for ( int i = 80; i < size; i += 80 )
                expMsg.insert( i, "\n" );
        }

        res.append( expMsg.toString() );

        return res.toString();
    }

    /**
     * An overloaded method to compare this object with the specified object.
     * 
     * @param o
     *            Object to be compared with this exception.
     * 
     * @return boolean This method returns true if the specified object is a Throwable with the same message
     *         reference, otherwise false.
     */
    public boolean equals( Object o )
    {

        if ( this == o ) {
            return true;
        }

        if ( o == null ) {
            return false;
        }

        if ( !( o instanceof Throwable ) ) {
            return false;
        }

        Throwable obj = ( Throwable ) o;

        // Message references are compared, not their contents. Any Throwable, not only a
        // ClientException, can be equal.
        if ( super.getMessage() == obj.getMessage() ) {
            return true;
        }

        return false;
    }

    /**
     * Returns the detail message string of this exception.
     * 
     * 
     * @return java.lang.String The detail message string of this object.
     */
    public String toString()
    {

        // Printing this exception shows the formatted "Error:" text with no class name.
        return this.getMessage();
    }

}

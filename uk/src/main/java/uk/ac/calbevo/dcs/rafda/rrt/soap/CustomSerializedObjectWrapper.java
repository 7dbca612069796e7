/*
 * Holds up to ten serialised values in fixed public fields, arg0 to arg9, so that an ordered array
 * becomes an object with named members.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap;

public class CustomSerializedObjectWrapper{

    public Object arg0 = null;
    public Object arg1 = null;
    public Object arg2 = null;
    public Object arg3 = null;
    public Object arg4 = null;
    public Object arg5 = null;
    public Object arg6 = null;
    public Object arg7 = null;
    public Object arg8 = null;
    public Object arg9 = null;

    public CustomSerializedObjectWrapper(){
        super();
    }

    public CustomSerializedObjectWrapper(Object[] values){
        super();
        // A null or empty array leaves all ten fields null.
        if(values == null) return;
        // Copies by position: a length-3 array sets arg0 to arg2 and leaves arg3 to arg9 null. An
        // array longer than ten falls to default, so every field stays null rather than being cut
        // short.
        switch(values.length){
            case (0): break;
            case (1): arg0 = values[0]; break;
            case (2): arg1 = values[1]; arg0 = values[0]; break;
            case (3): arg2 = values[2]; arg1 = values[1]; arg0 = values[0]; break;
            case (4): arg3 = values[3]; arg2 = values[2]; arg1 = values[1]; arg0 = values[0]; break;
            case (5): arg4 = values[4]; arg3 = values[3]; arg2 = values[2]; arg1 = values[1]; arg0 = values[0]; break;
            case (6): arg5 = values[5]; arg4 = values[4]; arg3 = values[3]; arg2 = values[2]; arg1 = values[1]; arg0 = values[0]; break;
            case (7): arg6 = values[6]; arg5 = values[5]; arg4 = values[4]; arg3 = values[3]; arg2 = values[2]; arg1 = values[1]; arg0 = values[0]; break;
            case (8): arg7 = values[7]; arg6 = values[6]; arg5 = values[5]; arg4 = values[4]; arg3 = values[3]; arg2 = values[2]; arg1 = values[1]; arg0 = values[0]; break;
            case (9): arg8 = values[8]; arg7 = values[7]; arg6 = values[6]; arg5 = values[5]; arg4 = values[4]; arg3 = values[3]; arg2 = values[2]; arg1 = values[1]; arg0 = values[0]; break;
            case (10): arg9 = values[9]; arg8 = values[8]; arg7 = values[7]; arg6 = values[6]; arg5 = values[5]; arg4 = values[4]; arg3 = values[3]; arg2 = values[2]; arg1 = values[1]; arg0 = values[0]; break;
            default: break;
        }
    }
}

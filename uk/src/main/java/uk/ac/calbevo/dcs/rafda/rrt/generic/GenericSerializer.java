package uk.ac.calbevo.dcs.rafda.rrt.generic;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RRTPolicy;
import uk.ac.calbevo.dcs.rafda.rrt.soap.RafdaSOAP;
import uk.ac.calbevo.dcs.rafda.rrt.soap.SerialisedArg;

public class GenericSerializer {
    public static int serialise(Class effectiveClass,Object o, int paramNumber, int depth, SerialisedArg sa, RafdaSOAP rs)throws Exception{
	// o must not be null.
	Class realClass = o.getClass();

	// default the effective class (written as the xsi:type of the
	// multiRef) to the real class of the object
	if(effectiveClass == null)
	    effectiveClass = realClass;
	

	if(RRTPolicy.GENERIC_SERIALIZER_DEBUG){
	    System.out.println("GenericSerializer");	
	    System.out.println("realClass = "+realClass);
	    System.out.println("effectiveClass = "+effectiveClass);
	    System.out.println("Object = "+o);
	    System.out.println("depth = "+depth);
	    System.out.println("SerArg = "+sa);
	    System.out.println("RafdaSOAP = "+rs);
	}

	// -1 means o has no multiRef yet; otherwise the existing id is returned and no body is written
	// again.
	int mrid = sa.getMRid(o);
	if(mrid == -1){
	    mrid = sa.generateMRid(o);
	    StringBuffer mr = new StringBuffer();

	    mr.append("\t<multiRef id=\"id"+mrid+"\" soapenc:root=\"0\""+
	    " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" "+
	    "xsi:type=\"ns:"+effectiveClass.getName()+"\" "+
	    "xmlns:ns=\""+"http://xml.apache.org/axis/java"+"\" "+
	    // note: this may not be OK when talking to an AXIS service
	    "xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
	    
	    // Fields are written subclass first, then each superclass, in getDeclaredFields order;
	    // init relies on this same order.
	    while(realClass != null){// walk up the parents
		Field[] fs = realClass.getDeclaredFields();
		Field f = null;
		Class type = null;
		Object value = null;
		String name = null;
		
		for(int x=0 ; x < fs.length ; x++){
		    
		    f = fs[x];
		    // This filter must stay identical to the one in init, or the positional values in init
		    // would land in the wrong fields.
		    if((Modifier.isFinal(f.getModifiers())) || (Modifier.isStatic(f.getModifiers())) || (f.getName().startsWith("class$"))){
			// ignore final and static fields
			continue;
		    }
		    
		    f.setAccessible(true);
		    value = f.get(o);
		    // The type comes from the runtime value, so a null field is classed as Object, never
		    // matches the wrapper branches and gets the nil encoding in the last branch.
		    if(value != null)
			type = value.getClass();
		    else
			type = Object.class;
		    name = f.getName();

		    // DEBUG
		    if(RRTPolicy.GENERIC_SERIALIZER_DEBUG){
			System.out.println("f = "+f);
			System.out.println("type = "+type);
			System.out.println("value = "+value);
			System.out.println("name = "+name);
		    }
		    	    
		    // now decend through the possible field classes

		    // check for basic classes

		    if(type.equals(String.class)){
			if (value == null) {
			    mr.append("\t\t<" + name + " xsi:type=\"xsd:string\"" + " xsi:nil=\"true\"/>\n");
			} else {
			    mr.append("\t\t<" + name + " xsi:type=\"xsd:string\">" + escapeXml(String.valueOf(value)) + "</" + name + ">\n");
			}
		    }else if(type.equals(Integer.class)){
			// we know it can't be null
			mr.append("\t\t<"+name+" xsi:type=\"xsd:int\">"+value+"</"+name+">\n");
		    }else if(type.equals(Boolean.class)){
			// we know it can't be null
			mr.append("\t\t<"+name+" xsi:type=\"xsd:boolean\">"+value+"</"+name+">\n");
		    }else if(type.equals(Long.class)){
			// we know it can't be null
			mr.append("\t\t<"+name+" xsi:type=\"xsd:long\">"+value+"</"+name+">\n");
		    }else if(type.equals(Character.class)){
			// we know it can't be null
			mr.append("\t\t<"+name+" xsi:type=\"xsd:char\">"+escapeXml(String.valueOf(value))+"</"+name+">\n");
		    }else if(type.equals(Byte.class)){
			// we know it can't be null
			mr.append("\t\t<"+name+" xsi:type=\"xsd:byte\">"+value+"</"+name+">\n");
		    }else if(type.equals(Short.class)){
			// we know it can't be null
			mr.append("\t\t<"+name+" xsi:type=\"xsd:short\">"+value+"</"+name+">\n");
		    }else if(type.equals(Float.class)){
			// we know it can't be null
			mr.append("\t\t<"+name+" xsi:type=\"xsd:float\">"+value+"</"+name+">\n");
		    }else if(type.equals(Double.class)){
			// we know it can't be null
			mr.append("\t\t<"+name+" xsi:type=\"xsd:double\">"+value+"</"+name+">\n");
		    }else if(type.equals(java.math.BigInteger.class)){
			// we know it can't be null
			mr.append("\t\t<"+name+" xsi:type=\"xsd:integer\">"+value+"</"+name+">\n");
		    }else if(type.equals(java.math.BigDecimal.class)){
			// we know it can't be null
			mr.append("\t\t<"+name+" xsi:type=\"xsd:decimal\">"+value+"</"+name+">\n");
		    }else if(type.isArray()){

			// see if it is an array of primitives -- treat them
			// differently to the way we have to honour our partial
			// ordering constraints
			Class arrayType = type.getComponentType();
			if(arrayType.isPrimitive()){
			    System.out.print("+++++++++++\nserializing object of type: ");
			    
			    // Only byte arrays are written inline, one typed item per element; any other
			    // primitive component type makes the process exit with status -1.
			    if((arrayType.toString()).compareTo("byte") == 0){
				System.out.print("byte[]");
				serialize_byte_array((byte [])value,name,mr);
			    }else{
				System.out.println("\n-----------");
				System.out.println(">>>>>>>>>>>>>");
				System.out.println(">>>>>>>>>>>>>");
				System.out.println("Hello. I am a fatal error. How are you today?\n"+
						   "Robin didn't bother writing any code to\nserialize "+
						   "arrays of primitive values and so your\n"+
						   "flight with RRT airlines will be coming to a premature "+
						   "end today.");
				System.out.println("\nIf you would be so good as to insert some serialization\n"+
						   "code in GenericSerializer at around line 137, following\n"+
						   "the test to determine that the object to be serilized\n"+
						   "is an array, this error will go away.");
				System.out.println("<<<<<<<<<<<<<");
				System.out.println("<<<<<<<<<<<<<");
				System.exit(-1);
			    }
			}else{

			    // assumption: type is array
			    Object[] array = (Object []) value;
			    
			    // if the array is null, just declare that this
			    // whole field is a null value
			    if (value != null) {
				mr.append("\t\t<" + name
						   + " xsi:type=\"soapenc:Array\" "
						   + "soapenc:arrayType=\"xsd:"
						   + arrayType.getName() + "["
						   + array.length +"]\" " 
						   + "xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
				for(int i = 0 ; i < array.length; i++){
				    if(array[i] == null){
					mr.append("\t\t\t<item xsi:nil=\"true\"/>\n");
				    }else{
					// Each non-null element becomes its own multiRef one level deeper and is
					// referenced here by href.
					mr.append("\t\t\t<item href=\"#id" + rs.customSerialiseObjectByValue(array[i], sa,
									paramNumber,depth+1)
						  +"\"/>\n");
				    }
				}
				array_end(name,mr);
			    } else {
				mr.append("\t\t<" + name
					  + " xsi:type=\"ns:java.lang.Object\" xsi:nil=\"true\"/>\n");
			    }
			}
		    } else { // it is not an array
		
			mr.append("\t\t<" + name);
			if(value == null){
			    // the value is null so use this cannonical encoding
			    mr.append(" xsi:type=\"ns:java.lang.Object\" xsi:nil=\"true\"/>\n");
			}else {
			    // Uses the declared field type, not the runtime class, as the type name for the
			    // nested object.
			    mr.append(" href=\"#id"
				      + rs.serialiseObjectType(paramNumber, f.getType().getName(), value,
					      depth + 1, sa) +"\"/>\n");
			}
		    }
		}
		// walk up the parents
		realClass = realClass.getSuperclass();
	    }
	    mr.append("\t</multiRef>\n");

	    // add the new multiRef to the mrs array
	    sa.mrs[mrid] = mr.toString();
	}
	return mrid;
    }

    // escape the characters that would otherwise break the XML markup
    private static String escapeXml(String s){
	StringBuffer out = new StringBuffer();
	for(int i = 0 ; i < s.length() ; i++){
	    char ch = s.charAt(i);
	    if(ch == '&') out.append("&amp;");
	    else if(ch == '<') out.append("&lt;");
	    else if(ch == '>') out.append("&gt;");
	    else out.append(ch);
	}
	return out.toString();
    }

    private static void array_start(StringBuffer buf, String arrayName, int length, String type){
	buf.append("\t\t<" + arrayName
		   + " xsi:type=\"soapenc:Array\" "
		   + "soapenc:arrayType=\"xsd:"
		   + type + "["
		   + length+"]\" " 
		   + "xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
    }

    private static void array_end(String arrayName, StringBuffer buf){
	buf.append("\t\t</"+arrayName+">\n");
    }

    private static void array_item(StringBuffer buf, String type, String item_string){
	buf.append("\t\t\t<item xsi:type=\"xsd:"+type+"\">"+item_string+"</item>\n");
    }


    /**
     * For {1, -2} this writes arrayType "xsd:byte[2]" followed by items 1 and -2.
     */
    private static void serialize_byte_array(byte [] b_array,  String arrayName, StringBuffer buf){
	array_start(buf,arrayName,b_array.length,"byte");
	for(int i = 0 ; i < b_array.length ; i++){
	    array_item(buf,"byte",Byte.toString(b_array[i]));
	}
	array_end(arrayName,buf);
    }

    
    /**
     * Assigns vals by position in the same order serialise writes fields, so vals needs one entry
     * per non-final, non-static field that is not named class$...; too few entries throws
     * ArrayIndexOutOfBoundsException, and extra entries are ignored.
     */
    public static void init(Object o, Object [] vals) throws Exception{
	Class cls = o.getClass();
	int count = 0;
	// there should be bounds checking somewhere...
	while(cls != null){ // walk up the parents
	    Field[] fs = cls.getDeclaredFields();
	    for(int x=0;x < fs.length;x++){
		if((Modifier.isFinal(fs[x].getModifiers())) || (Modifier.isStatic(fs[x].getModifiers())) || (fs[x].getName().startsWith("class$"))){
		    // ignore final and static fields
		    continue;
		}
		fs[x].setAccessible(true);
		fs[x].set(o,vals[count++]);
	    }
	    cls = cls.getSuperclass(); // walk on up the parents
	}
    }

}

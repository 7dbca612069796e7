/*
 * Generates Java source for a proxy of a class or interface read through BCEL, then compiles it at
 * run time and returns the loaded class. convertClass sets the shared set of method names to skip,
 * builds a generator and calls generateSource. generateSource joins the package line, imports,
 * class header, one constructor, the overriding methods and the closing brace. Each overriding
 * method packs its arguments into arrays and forwards the call to RafdaRunTime with the proxy's
 * rafdaGUID, while getters and setters of cached fields use local fields instead. Indentation
 * follows an instance scope counter, so the pieces must be built in output order, and every source
 * is also kept in the static proxySource map.
 */
package uk.ac.calbevo.dcs.rafda.rrt.generative;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.bcel.Repository;
import org.apache.bcel.classfile.ExceptionTable;
import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;
import org.apache.bcel.generic.ArrayType;
import org.apache.bcel.generic.BasicType;
import org.apache.bcel.generic.Type;

import uk.ac.dcs.stand.dcs.javacompiler.CompilationException;
import uk.ac.dcs.stand.dcs.javacompiler.DynamicCompiler;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RRTPolicy;
import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaRuntimeException;

public class ProxyClassGenerator {
	
	/**
	 * Package of the generated proxy, set by generateSource to the source package with "rafda." in
	 * front unless it already starts that way.
	 */
	public String packagename        = null;
	private static boolean STANDALONE = false;                // Is this class being used as a standalone tool.
	public String classTail           = null;                // All proxies will end this string.
	/**
	 * Field names whose getters and setters the proxy answers from local fields; null means no
	 * field is cached.
	 */
	private String[] cachedFields     = null;
	/**
	 * Field names already declared and initialised, so a field reached through both its getter and
	 * its setter is emitted once.
	 */
	private HashSet gennedFields      = new HashSet();
	
	// Generated proxy source, keyed by proxy class name.
	
	public static HashMap proxySource = new HashMap();
	
	/**
	 * One compiler serves every convertClass call; the static block below changes its class path
	 * once, when this class loads.
	 */
	private static DynamicCompiler dynamicCompiler = new DynamicCompiler();
	/**
	 * Method names to leave out of the proxy, set by each convertClass call and read by
	 * generateMethods, so calling generateSource directly needs an earlier convertClass call.
	 * Matching is by name alone, so every overload of a listed name is skipped.
	 */
	private static HashSet cachedMethodSet         = null;
	
	static { 
		// Puts the rafdabin directory in front of the compiler's existing class path, so classes
		// there are found first when proxies compile.
		dynamicCompiler.setProperty("javaClassPath", "rafdabin" + File.pathSeparator + dynamicCompiler.getProperty("javaClassPath"));
	}

	// Some Strings .............................................................
	public static String space_symbol            = " ";
	public static String quote_symbol            = "\"";
	public static String bigSpace_symbol         = "    ";
	public static String comma_symbol            = ",";
	public static String openRound_symbol        = "(";
	public static String closeRound_symbol       = ")";
	public static String openCurly_symbol        = "{";
	public static String closeCurly_symbol       = "}";
	public static String openCloseBrackets_symbol = "() ";
	public static String openCloseCurlies_symbol = "{} ";
	public static String newline_symbol          = "\n";
	public static String public_symbol           = "public ";
	public static String return_symbol           = "return ";
	public static String extends_symbol          = "extends ";
	public static String implements_symbol       = "implements ";
	public static String class_symbol            = "class ";
	public static String null_symbol             = "null ";
	public static String comment_symbol          = "// ";
	public static String semiColon_symbol        = ";";
	public static String classStart_phrase       = "public class ";
	public static String packageStatement_phrase = "package ";
	/**
	 * Suffixes for proxy class names; the class suffix is used only for source names ending in
	 * __C_INTERFACE.
	 */
	public static String objectNameTrailer       = "__O_SOAP";
	public static String classNameTrailer        = "__C_SOAP";
	public static String rafdaImports_phrase     = "import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.Proxy;\n"+
    "import uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaIOR;\n"+
    "import uk.ac.calbevo.dcs.rafda.rrt.RafdaRunTime;\n";
	
	
	// Others ...................................................................
	
	private final static HashMap primitiveToWrapper    = new HashMap();
	/**
	 * Opening text of a cast to the wrapper type, left unclosed; the caller adds ")" and the
	 * matching entry in the map below begins with ")" to close the outer parenthesis.
	 */
	private static       HashMap primitiveReturn2TypeCast       = new HashMap();
	private final static HashMap primitiveReturn2GetPrimitiveCall = new HashMap();
	static {
		// Each value opens a wrapper constructor that generateMarshalling closes after the
		// argument name, so an int parameter arg0 becomes new Integer(arg0).
		primitiveToWrapper.put("int",     "new Integer(");
		primitiveToWrapper.put("byte",    "new Byte(");
		primitiveToWrapper.put("float",   "new Float(");
		primitiveToWrapper.put("double",  "new Double(");
		primitiveToWrapper.put("long",    "new Long(");
		primitiveToWrapper.put("short",   "new Short(");
        primitiveToWrapper.put("boolean", "new Boolean(");
        primitiveToWrapper.put("char",    "new Character(");
        primitiveToWrapper.put("void",    "(");
		primitiveReturn2TypeCast.put("int",     "(Integer");
		primitiveReturn2TypeCast.put("byte",    "(Byte");
		primitiveReturn2TypeCast.put("float",   "(Float");
		primitiveReturn2TypeCast.put("double",  "(Double");
		primitiveReturn2TypeCast.put("long",    "(Long");
		primitiveReturn2TypeCast.put("short",   "(Short");
		primitiveReturn2TypeCast.put("boolean", "(Boolean");
		primitiveReturn2TypeCast.put("char",    "(Character");
		primitiveReturn2GetPrimitiveCall.put("int",     ").intValue()");
		primitiveReturn2GetPrimitiveCall.put("byte",    ").byteValue()");
		primitiveReturn2GetPrimitiveCall.put("float",   ").floatValue()");
		primitiveReturn2GetPrimitiveCall.put("double",  ").doubleValue()");
		primitiveReturn2GetPrimitiveCall.put("long",    ").longValue()");
		primitiveReturn2GetPrimitiveCall.put("short",   ").shortValue()");
        primitiveReturn2GetPrimitiveCall.put("boolean", ").booleanValue()");
        primitiveReturn2GetPrimitiveCall.put("char",    ").charValue()");
	}
	
	//..........................................................................
	
	public ProxyClassGenerator(String[] cachedFields, String classTail) {
		this.cachedFields = cachedFields;
		this.classTail = classTail;
	}
	
	/**
	 * Converts one fixed example class with no cached fields, no ignored methods and no name tail;
	 * the returned class is discarded.
	 */
	public static void main(String[] args) {
		STANDALONE = true;
		convertClass("example11.Person",null,null,null);
	}
	
	
	public static Class convertClass(String interfaceName, String[] cachedFields, HashSet methodsToIgnore, String classTail) {
		try {
			// A null set is replaced by an empty one so generateMethods can call contains without
			// a check.
			if (methodsToIgnore == null) cachedMethodSet = new HashSet();
			else cachedMethodSet = methodsToIgnore;
			Class interfaceClass   = null;
			JavaClass jc           = Repository.lookupClass(interfaceName);
			// Processing continues after this message; any exception raised later is caught below
			// and null is returned.
			if (jc == null) {System.out.println("Proxy generation error - Could not access the class for " + interfaceName);}
			Class realClass        = null;
			
			ProxyClassGenerator pcg = new ProxyClassGenerator(cachedFields, classTail);
			String source = pcg.generateSource(jc);
			
			// A null source comes from a final class, which cannot have a proxy.
			if (source == null) return null;					
			
			try {
				// try dynamic compile
				Class compiledClass = dynamicCompiler.compileClass(source);

				/* Discard compiler files if they are not to be kept */
				
				if(!RRTPolicy.KEEP_COMPILER_FILES){
							// The compiled class is already loaded at this point, so the
							// compiler's files can go.
							dynamicCompiler.clean();
				}
				
				return compiledClass;
			} 
			catch (CompilationException e) {
				System.out.println("Failed to dynamically compile proxy for : " + interfaceName);    				
				e.printStackTrace();					
			}				
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
		
	/*
     *	This method generates the proxy java code. 
     */
	
	public String generateSource(JavaClass clazz) throws ClassNotFoundException {
		// Final classes cannot be subclassed, so no source is produced and callers get null.
		if (clazz.isFinal()) {System.out.println("Proxies can only be generated from non-final classes and interfaces. Error: " + clazz.getClassName()); return null;}
		// Resets indentation so a reused generator starts again at the left margin.
		scopeLevel = 0;
		// The package example11 becomes rafda.example11, while rafda.example11 is kept unchanged.
		if (clazz.getPackageName().startsWith("rafda.")) packagename = clazz.getPackageName();
		else packagename = "rafda." + clazz.getPackageName();
		// Java evaluates these operands left to right, so each part is indented for the scope
		// level the previous part left behind; reordering them would misindent the output.
		String code =  packageStatement_phrase + packagename + ";\n\n" +
				       rafdaImports_phrase + "\n\n" +
	                   generateClassDeclaration(clazz, null) +
	                   generateConstructors(clazz) +
                       generateMethods(clazz) +
		               generateLocalMethods(clazz, null) + 
		               endScopeLevel();
		// The key is the full proxy name, such as rafda.example11.Person__O_SOAP, with classTail
		// added when set; generating the same name again replaces the entry.
		if (classTail == null)
            ProxyClassGenerator.proxySource.put(packagename + "." + generateClassNameFromInterfaceName(clazz.getClassName()), code);
		else 
			ProxyClassGenerator.proxySource.put(packagename + "." + generateClassNameFromInterfaceName(clazz.getClassName()) + classTail, code);
		return code;
	}
	
	/**
	 * Builds the header and opens the class body, leaving scopeLevel at one for the members that
	 * follow. Interfaces are implemented together with Proxy; classes are extended and Proxy
	 * implemented. The rafdaGUID field added here is what every forwarding call passes to
	 * RafdaRunTime.
	 */
	private String generateClassDeclaration(JavaClass clazz, JavaClass realClazz) {
		String result = classStart_phrase;
		if (classTail == null)
            result += generateClassNameFromInterfaceName(clazz.getClassName());
		else result += generateClassNameFromInterfaceName(clazz.getClassName()) + classTail;
		result += space_symbol;
		if (clazz.isInterface()) {
			result += implements_symbol + clazz.getClassName() + ", Proxy ";
        }
		else {
			if (clazz.isFinal()) {System.out.println("Cannot gen a proxy for a final class"); return null;}
			result += extends_symbol + clazz.getClassName() + space_symbol + implements_symbol + " Proxy" + space_symbol;
        }
		String[] interfaces = clazz.getInterfaceNames();
		String interfaceNameList = "";
		for (int i = 0; i < interfaces.length; i++) {
			if (!interfaceNameList.equals("")) interfaceNameList += comma_symbol + space_symbol;
			interfaceNameList += interfaces[i] + space_symbol;
		}
		result += startScopeLevel();
        result += "\n\n" + "	public RafdaIOR rafdaGUID = null;" + "\n" + "\n" +
                   "	public RafdaIOR getRafdaGUID() {return rafdaGUID;}" + "\n" +
                   "	public void setRafdaGUID(RafdaIOR rior) {this.rafdaGUID = rior;}" + "\n";
		return result;
	}
	
	/**
	 * A proxy of a class calls the superclass constructor with the fewest arguments, passing
	 * default values, so classes with no no-argument constructor get proxies too.
	 */
	private String generateConstructors(JavaClass clazz) {
		// An interface has no constructor to call, so its proxy keeps the implicit one.
		if (clazz.isInterface()) return "";
		Method constructor = null;
		Method[] methods = clazz.getMethods();
		// Keeps the first non-private constructor seen with the fewest parameters, since the
		// comparison is strict; Person(String) wins over Person(String, int).
		for (int i = 0; i < methods.length; i++)
			if (methods[i].getName().equals("<init>") && !methods[i].isPrivate() &&
					(constructor == null || methods[i].getArgumentTypes().length < constructor.getArgumentTypes().length))
				constructor = methods[i];
		// The proxy constructor takes no parameters whatever the chosen superclass constructor
		// needs.
		String result = indent() + public_symbol + generateClassNameFromInterfaceName(clazz.getClassName()) +
		                (classTail == null ? "" : classTail) + openCloseBrackets_symbol + startScopeLevel();
		if (constructor != null) {
			Type[] arguments = constructor.getArgumentTypes();
			result += indent() + "super(";
			for (int i = 0; i < arguments.length; i++) {
				if (i > 0) result += comma_symbol + space_symbol;
				// Each default is cast to its declared type so overloads with the same count
				// resolve to the chosen one; (String, int, boolean) gives
				// super((java.lang.String)null, (int)0, (boolean)false).
				result += generateTypeCast(arguments[i]) + (arguments[i].equals(Type.BOOLEAN) ? "false" :
				          arguments[i] instanceof BasicType ? "0" : "null");
			}
			result += closeRound_symbol + semiColon_symbol + newline_symbol;
		}
		return result + endScopeLevel() + newline_symbol;
	}
	
	/**
	 * Emits one public override for each distinct name and signature, either forwarding the call
	 * or, for cached fields, reading or writing a local field. It then appends the cached field
	 * declarations and initialiseCachedFields, which fills them from the reference passed in.
	 */
	private String generateMethods(JavaClass clazz) throws ClassNotFoundException {
		String result = "";
        String init_source = "\n	public void initialiseCachedFields(RafdaIOR rior) {\n";
        int init_count = 0;
        HashMap cachedMethods = null;
        // Each cached field maps both its getter and setter name back to the field, so age gives
        // getAge and setAge.
        if (cachedFields != null) {
        	cachedMethods = new HashMap();
        	String f = null;
        	for (int i = 0; i < cachedFields.length; i++) {
        		f = cachedFields[i];
        		cachedMethods.put(generateGetterName(f), f);
        		cachedMethods.put(generateSetterName(f), f);
        	}
        }
        String fields_source = "";
        // Gathers methods declared by the class and by each interface BCEL reports for it; the
        // done set below drops entries that repeat a name and signature.
        HashSet hs = new HashSet();
        hs.addAll(Arrays.asList(clazz.getMethods()));
        JavaClass[] scs = clazz.getAllInterfaces();
        for (int x = 0; x < scs.length; x++)
        	hs.addAll(Arrays.asList(scs[x].getMethods()));
        Method[] methods = (Method[])hs.toArray(new Method[0]);
        // For names ending in _INTERFACE only the class's own methods are used, replacing the
        // gathered set, and each is printed.
        if (clazz.getClassName().endsWith("_INTERFACE")){
        	System.out.println("Looks like we are generating from transformed code");
        	methods = clazz.getMethods();
        	for (int i = 0; i < methods.length; i++){
        		System.out.println(methods[i]);
        	}
        }
		HashSet done = new HashSet();
        for (int i = 0; i < methods.length; i++) {
			Method this_method_code = methods[i];
            String mname = this_method_code.getName();
            // Constructors, static initialisers, and final or static methods are skipped because a
            // subclass cannot override them.
            if (!cachedMethodSet.contains(mname) && !mname.equals("<init>") && !mname.equals("<clinit>") && !this_method_code.isFinal() && !this_method_code.isStatic() && !done.contains(this_method_code.getName() + this_method_code.getSignature())) {
                // The key joins name and JVM signature, for example getAge()I, so overloads stay
                // distinct.
                done.add(this_method_code.getName() + this_method_code.getSignature());
				String method_name = this_method_code.getName();
				Type return_type = this_method_code.getReturnType();
				String this_method_source = indent() + public_symbol + generateReturnType(return_type) + space_symbol + method_name;		
				Type[] arguments = this_method_code.getArgumentTypes();
				this_method_source += generateArgumentDecls(arguments);
				ExceptionTable exp = this_method_code.getExceptionTable();
				if (exp != null) this_method_source += " throws " + exp.toString();
				this_method_source += space_symbol + startScopeLevel();
                if (cachedMethods != null && cachedMethods.containsKey(method_name)) {
                    // A setter stores its single argument arg0 in the local field and makes no
                    // remote call.
                    if (method_name.startsWith("set")) {
                        String fname = (String)cachedMethods.get(method_name);
                        this_method_source += "		this." + fname + " = arg0;\n";
                        if (!gennedFields.contains(fname)) {
                            fields_source += "	public " + generateType(arguments[0]) + " " + fname + ";\n";
                            // For an int field age this emits age =
                            // ((Integer)rior.getCachedFieldValue("age")).intValue(); and an object
                            // type gets a plain cast with no tail.
                            init_source += "		" + fname + " = (" + generateTypeAndHandlePrimitive(arguments[0]) + ")" +
                                    "rior.getCachedFieldValue(\"" + fname + "\")" + generateTypeTailAndHandlePrimitive(arguments[0]) +
                                    ";\n";
                            gennedFields.add(fname);
                        }
                    } else if (method_name.startsWith("get")) {
                        String fname = (String)cachedMethods.get(method_name);
                        // A getter returns the local field and makes no remote call.
                        this_method_source += "		return " + fname + ";\n";
                        if (!gennedFields.contains(fname)) {
                            fields_source += "	public " + generateType(return_type) + " " + fname + ";\n";
                            init_source += "		" + fname + " = (" + generateTypeAndHandlePrimitive(return_type) + ")" +
                                    "rior.getCachedFieldValue(\"" + fname + "\")" + generateTypeTailAndHandlePrimitive(return_type) +
                                    ";\n";
                            gennedFields.add(fname);
                        }
                    } else System.out.println("Not get or set method");
                } else {

    				// With no arguments, generateCall passes null for both arrays.
    				if (arguments.length == 0) {
    					this_method_source += comment("No marshalling required");
    				} else {
    					this_method_source += comment("Deal with args");
    					// args and argTypes are parallel arrays: the values, boxed where
    					// primitive, and their type names.
    					this_method_source += indent() + "Object[] args = new Object[]" + startScopeLevel();
    					this_method_source += generateMarshalling(arguments);
    					this_method_source += endScopeLevel(semiColon_symbol);
    					this_method_source += indent() + "String[] argTypes = new String[]" + startScopeLevel();
    					this_method_source += generateTypeMarshalling(arguments);
    					this_method_source += endScopeLevel(semiColon_symbol);
    				}
    				// The try opened here wraps only the forwarding call and is closed by the
    				// catch below.
    				if (exp != null) this_method_source += "		try{\n";							
    				this_method_source += generateCall(return_type, method_name, (arguments.length > 0), (exp != null));
    				if (exp != null) {
    					this_method_source += "		} catch (Throwable e) {";
    					String[] exps = exp.getExceptionNames();
    					boolean found = false;
    					for (int x = 0; x < exps.length; x++)
    						this_method_source += "\n		if (e instanceof " + exps[x] + ") throw (" + exps[x] + ")e; else";
    					this_method_source += "\n		throw new " + RafdaRuntimeException.class.getName() + "(e);\n		}\n";
    				}
                }
				// Closes the method body opened when the signature was written.
				this_method_source += endScopeLevel() + newline_symbol;
				result += this_method_source;
			}						
		}
        // The cached fields and initialiseCachedFields are appended after all methods. The "}" below
        // closes that method by hand because it was never opened through startScopeLevel.
        result += "\n" + fields_source;
        result += "\n" + init_source;
        result += "	}\n\n";
		return result;		
	}
    
    /**
     * Always returns an empty string, so nothing comes between the methods and the class's closing
     * brace.
     */
    private String generateLocalMethods(JavaClass clazz, JavaClass realClazz) {
        String result = "";
        return result;
    }
    
    private String generateGetterName(String f) {
        // Capitalises only the first character, so age gives getAge; a field name of length zero
        // makes substring throw.
        return "get" + f.substring(0,1).toUpperCase() + f.substring(1);
    }
    
    private String generateSetterName(String f) {
        return "set" + f.substring(0,1).toUpperCase() + f.substring(1);
    }
	
	/**
	 * Builds the one statement that forwards to RafdaRunTime, using callWithException when the
	 * method declares exceptions. String getName() with no arguments gives return
	 * (java.lang.String) RafdaRunTime.call(this.rafdaGUID, "getName",null ,null );
	 */
	private String generateCall(Type return_type, String method_name, boolean arguments_to_marshall, boolean throwsException) {
		boolean void_return = return_type.equals(Type.VOID);
        boolean isPrim = false;
		String returnTypeText = generateReturnType(return_type);
        // The wrapper cast replaces the primitive return type, so for an int return the generated
        // code is return ((Integer) RafdaRunTime.call(...)).intValue(); and the ")" from the
        // getter map closes the "(" that the wrapper cast opens.
        String val = (String)primitiveReturn2TypeCast.get(returnTypeText);
        if (val != null) {returnTypeText = val; isPrim = true;}
		String result = indent();
		// A void method gets the bare call with no return.
		if (!void_return) result += return_symbol + "(" + returnTypeText + ")";
        if (throwsException) result += " RafdaRunTime.callWithException(this.rafdaGUID, ";
        else result += " RafdaRunTime.call(this.rafdaGUID, ";
		result += quoted(method_name) + comma_symbol;
		if (arguments_to_marshall) result += "args, argTypes";
		else result += null_symbol + "," + null_symbol;
		result += closeRound_symbol;
        // Looked up by the original type text, because returnTypeText may already hold the wrapper
        // cast.
        val = (String)primitiveReturn2GetPrimitiveCall.get(generateReturnType(return_type));
		if (val != null) result += val;
		result += semiColon_symbol + newline_symbol;
		return result;
	}
	
	/**
	 * Emits the entries of the args initialiser, one per line with commas between. Its counter
	 * starts at arg0 as in generateArgumentDecls, so the names match the parameters; (int, String)
	 * gives new Integer(arg0) then arg1.
	 */
	private String generateMarshalling(Type[] argTypes) {
		String result = "";
		Arguments argNames = new Arguments();
		for (int i = 0; i < argTypes.length; i++) {
            // BCEL prints primitive types by their Java names, which are the keys of
            // primitiveToWrapper.
            String s = (String)ProxyClassGenerator.primitiveToWrapper.get(argTypes[i].toString());
            if (s == null) {
			    result += indent() + argNames.nextArg();			
            } else {
                result += indent() + s + argNames.nextArg() + ")";
            }
            if (i != (argTypes.length-1)) result += comma_symbol;			
			result += newline_symbol;
		}
		return result;
	}
	
	/**
	 * Emits the argTypes entries in parameter order; for an array only the element type is
	 * written, so int[] and int both give "int".
	 */
	private String generateTypeMarshalling(Type[] argTypes) {
		String result = "";
		for (int i = 0; i < argTypes.length; i++) {
			result += indent();
			result += "\"" + generateBaseType(argTypes[i]) + "\"";
			if (i != (argTypes.length-1)) result += comma_symbol;
			result += newline_symbol;
		}
		return result;		
	}
	
	private String generateReturnType(Type type) {
		return generateType(type);
	}
	
	/**
	 * A fresh counter names the parameters, so (int, java.lang.String) gives ( int arg0 ,
	 * java.lang.String arg1 ).
	 */
	private String generateArgumentDecls(Type[] argTypes) {
		String result = "";
		Arguments argNames = new Arguments();
		for (int i = 0; i < argTypes.length; i++) {
			if (!result.equals("")) result += comma_symbol + space_symbol;
			Type argType = argTypes[i];
			result += generateType(argType) + space_symbol + argNames.nextArg() + space_symbol;				
		}
		return openRound_symbol + space_symbol + result + closeRound_symbol;
	}
	
	private String generateType(Type type) {
		return type.toString();
	}	
	
    /**
     * Opening part of the cast used when reading a cached value: a primitive gets its wrapper cast
     * left open, such as (Integer, and any other type returns its own name.
     */
    private String generateTypeAndHandlePrimitive(Type type) {
        String val = (String)primitiveReturn2TypeCast.get(type.toString());
        if (val != null) return val;
        return type.toString();
    }   
    
    /**
     * Closing part matching the above, such as ).intValue() for int, and empty for other types.
     */
    private String generateTypeTailAndHandlePrimitive(Type type) {
        String val = (String)primitiveReturn2GetPrimitiveCall.get(type.toString());
        if (val != null) return val;
        return "";
    } 
	
	private String generateBaseType(Type type) {
		if (type instanceof ArrayType) return ((ArrayType)type).getBasicType().toString();
		return type.toString();
	}
	
	/**
	 * Wraps a value in a cast, so type int and value x give ((int)(x)).
	 */
	private String generateCast(String type, String value) {
		return openRound_symbol + generateTypeCast(type) + openRound_symbol + value + closeRound_symbol + closeRound_symbol;
	}
	
	private String generateCast(Type type, String value) {
		return generateCast(generateType(type), value);
	}
	
	private String generateTypeCast(String s) {
		return openRound_symbol + s + closeRound_symbol;
	}
	
	private String generateTypeCast(Type type) {
		return generateTypeCast(generateType(type));
	}
	
	/**
	 * Derives the simple proxy class name: a.b.Person gives Person__O_SOAP, a.b.Foo__O_INTERFACE
	 * gives Foo__O_SOAP and a.b.Foo__C_INTERFACE gives Foo__C_SOAP. A name without a dot only
	 * gains __O_SOAP, with no suffix removed.
	 */
	public String generateClassNameFromInterfaceName(String name) {
		String className = null;
		if (name.indexOf(".") == -1) {
			className = name + objectNameTrailer;
			return className;
		}
		if (name.endsWith("__O_INTERFACE")) {
			// 13 is the length of both __O_INTERFACE and __C_INTERFACE.
			name = name.substring(0,name.length()-13);
			int lastDot = name.lastIndexOf(".");
			className = name.substring(lastDot+1,name.length()) + objectNameTrailer;
		} else if (name.endsWith("__C_INTERFACE")) {
			name = name.substring(0,name.length()-13);
			int lastDot = name.lastIndexOf(".");
			className = name.substring(lastDot+1,name.length()) + classNameTrailer;
		} else {
			int lastDot = name.lastIndexOf(".");
			className = name.substring(lastDot+1,name.length()) + objectNameTrailer;
		}
		return className;
	}
	
	private String quoted(String text) {
		return quote_symbol + text + quote_symbol;
	}
	
	private String comment(String text) {
		return indent() + comment_symbol + text + newline_symbol;
	}	
	
	
	// Some stuff handling scoping levels .......................................
	
	private int scopeLevel = 0;
	
	/**
	 * Returns an opening brace and indents everything after it one tab deeper; each call must be
	 * matched by an endScopeLevel call.
	 */
	private String startScopeLevel() {
		scopeLevel++;
		return openCurly_symbol + newline_symbol;
	}
	
	private String endScopeLevel() {
		return endScopeLevel("");
	}
	
	/**
	 * Lowers the level before indenting so the closing brace lines up with the line that opened
	 * the scope; s adds text such as the ";" after an array initialiser.
	 */
	private String endScopeLevel(String s) {
		scopeLevel--;
		return indent() + closeCurly_symbol + s + newline_symbol;
	}
	
	/**
	 * One tab per open scope; at level zero the result is empty.
	 */
	private String indent() {
		String result = "";
		for (int i = 0; i < scopeLevel; i++)
			result += "	";
		return result;
	}
	
	// ..........................................................................
	
	private static class Arguments {
		public Arguments() {count = 0;}
		/**
		 * Names run arg0, arg1 and so on in call order, and each new instance starts again at
		 * arg0.
		 */
		public String nextArg() {return prefix + count++;}
		/**
		 * Gives the name nextArg would return next, without advancing the count.
		 */
		public String currentArg() {return prefix + count;}
		private int count;
		private static String prefix = "arg";
	}
}

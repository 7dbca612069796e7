package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLtoLaTeXConverter
{
	private Properties properties = null;

	/**
	* The Constructor loads the conversion properties and tries to initate the static variables as defined in the
	* properties file. If no properties file is present hardcoded 
	* default values will be used.
	*/
	public XMLtoLaTeXConverter()
	{
		properties = new Properties();
		try(FileInputStream in = new FileInputStream("XMLtoLatexConversionProperties.txt"))
		{
			properties.load(in);
			// Runs only if loading succeeded; a missing or malformed property leaves the defaults,
			// possibly with some statics already overwritten.
			initStaticVariables();
		}
		catch(Exception e)
		{
			System.out.println("Error loading properties: "+e.toString()+"\nUsing default values.");
		}
				
	}
	
	public String convert(String xml)
	{
		DOMParser parser = new DOMParser();
		Document doc = null;
	    try
	    {
			// external entities and DTDs are never resolved
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(new InputSource(new ByteArrayInputStream(xml.getBytes())));
		}
		catch(Exception e)
		{
			System.out.println("Error Parsing::"+e.toString());
			return(null);
		}
		
		// Reached only after a clean parse; malformed XML gives null above.
		doc = parser.getDocument();
		int negations = determineMaxNumberOfNegations(doc);
		Node root = doc.getElementsByTagName("root").item(0);
		String LaTeX = "\\setlength{\\GGlinewidth}{"+calculateLineWidth(root)+"}"+"\\GGjudge";
		Node node = root.getFirstChild();
		String name = node.getNodeName();	
		System.out.println(node.toString()+"\nName: "+name+"\nValue: "+node.getNodeValue());
		// Leading quantifiers and negations before the first conditional are emitted in document
		// order; other element names are skipped.
		while(node!=null&&!node.getNodeName().equals("conditional"))
		{	
			System.out.println(node.toString()+"Name: "+node.getNodeName());
			if(node.getNodeName().equals("quantifier"))
			{	
				String quantifier = node.getFirstChild().getNodeValue();
				LaTeX+="\\GGquant{\\mathfrak{"+quantifier+"}}";
			}
			else if(node.getNodeName().equals("negation"))
			{
				LaTeX+="\\GGnot ";
			}
			else if(node.getNodeName().equals("lnegation"))
			{
				LaTeX+="\\GGnotL ";
			}
			node = node.getNextSibling();
		}
		if(node!=null)
		{
			System.out.println(node.toString());
			LaTeX+=process(node,negations);
		}
		// Every "\\GGnotL" becomes "\\GGnot" only at the end, so includeNegationsInTerm can tell
		// the two apart while stripping "\\GGnot" markers.
		LaTeX = replace(LaTeX,"\\GGnotL","\\GGnot");
		return(LaTeX);	
	}
	
	private String calculateLineWidth(Node root)
	{
		String lineWidthString = "";
		double lineWidth = 0; //in terms of points
		int dropLines = 0;
		int quantifiers = 0;
		int negations = 0;
		int lnegations = 0;
		int lineSpacerWidth = 0;
		double maxWidth = 0;
		NamedNodeMap attributes = root.getAttributes();
		int numAttributes = attributes.getLength();
		Node temp = null;
		for(int i = 0; i < numAttributes; i++)
		{
			temp = attributes.item(i);
			String name = temp.getNodeName();
			if(name.equals("dropLines"))
			{
				dropLines = Integer.parseInt(temp.getNodeValue()); 	
			}
			else if(name.equals("quantifiers"))
			{
				quantifiers = Integer.parseInt(temp.getNodeValue()); 	
			}
			else if(name.equals("negations"))
			{
				negations = Integer.parseInt(temp.getNodeValue()); 	
			}
			else if(name.equals("negationsL"))
			{
				lnegations = Integer.parseInt(temp.getNodeValue()); 	
			}
			else if(name.equals("lineSpacerWidth"))
			{
				lineSpacerWidth = Integer.parseInt(temp.getNodeValue()); 	
			}
			else if(name.equals("maxWidth"))
			{
				maxWidth = Double.parseDouble(temp.getNodeValue());
			}
		}
		System.out.println("Negations:\t\t\t"+negations+"LNegations:\t\t\t"+lnegations+
							"\nQuantifiers:\t\t"+quantifiers+"\nDropLines:\t\t\t"+
							dropLines+"\nLineSpacerWidth:\t"+lineSpacerWidth);
		// Only maxWidth affects the result; the other counts are parsed and printed but unused.
		// For example maxWidth 120 gives "120.0pt".
		lineWidthString = new String(maxWidth+UNITS);
		return(lineWidthString);
	}
	
	public String process(Node cond, int negations)
	{
		System.out.println(cond.toString());
		String latex = "\\GGconditional{";
		// Expects the conditional's first child to wrap the first branch and that wrapper's next
		// sibling to wrap the second; other layouts throw NullPointerException.
		cond = cond.getFirstChild();
		System.out.println(cond.getNodeName());
		Node node = cond.getFirstChild();
		latex+= processLevel(node,negations)+"}{";
		node = cond.getNextSibling().getFirstChild();
		System.out.println(node.toString());
		latex+=processLevel(node,negations)+"}";
		return(latex);
	}

	/**
	 * Converts the given node and all its following siblings to LaTeX.
	 */
	private String processLevel(Node node, int negations)
	{
		String latex = "";
		while(node!=null)
		{
			System.out.println(node.toString()+"Name: "+node.getNodeName());
			if(node.getNodeName().equals("quantifier"))
			{
				String quantifier = node.getFirstChild().getNodeValue();
				latex+="\\GGquant{\\mathfrak{"+quantifier+"}}";
			}
			else if(node.getNodeName().equals("negation"))
			{
				latex+="\\GGnot ";
			}
			else if(node.getNodeName().equals("lnegation"))
			{
				latex+="\\GGnotL ";
			}
			else if(node.getNodeName().equals("conditional"))
			{
				latex+=process(node,negations);
			}
			else if(node.getNodeName().equals("text"))
			{
				latex+="\\GGterm{";
				// Padding only applies when some text has a negation run; with zero the term is
				// written as is.
				if(negations>0)
				{
					latex = includeNegationsInTerm(node, latex,negations);
				}	
				/* This section of code matches the quantifier in the text if possible,
				* by writing the quantified variables at the end of the string it is
				* possible to easily match them up with the appropriate variables in the 
				* text.
				*/
				String theString = node.getFirstChild().getNodeValue();				
				System.out.println("TheString: "+theString);
				// Text after the last "Q:" lists quantified variables; without a marker the whole
				// string is text.
				int thespot = theString.indexOf("Q:");
				if(thespot == -1)
				{
					thespot = theString.length();	
				}
				String text = theString.substring(0,thespot);
				System.out.println("Text: "+text);
				int index = theString.lastIndexOf("Q:");
				// Skips "Q:" plus one character and then reads every second character. Without
				// "Q:" there are no quantifiers.
				String quantifiers = index == -1 ? "" : theString.substring(index+3,theString.length());
				System.out.println("Qnts: "+quantifiers);
				QVector quants = new QVector();
				for(int i = 1; i<quantifiers.length(); i+=2)
				{
					quants.addQuantifier(quantifiers.charAt(i));
				}
				for(int i = 0; i<quants.size();i++)
				{
					char quant = quants.getQuantifierAt(i);
					for(int j = 0; j<text.length();j++)
					{
						//TODO: quick fix - improve if necessary
						//there was a problem with the fact theta contains a t 
						//which was getting treated as the 't' quantifier
						//infact any other possible TeX variable could cause this
						//so this code ignores everything from a \ to the next blank space
						if(text.charAt(j)=='\\')
						{
							String sub = text.substring(j,text.length());
							int spot = sub.indexOf(' ');
							if(spot == -1)
							{
								break;
							}
							j+=spot;
						}
						if(text.charAt(j)==quant)
						{
							//TODO: remove this section if the Q's are unecessary!
							System.out.println("Quant! "+text);
							String first = text.substring(0,j);
							String second = text.substring(j,text.length());
							if(second.length()>0)
							{
								second = second.substring(1,second.length());
							}
							text = first+"\\mathfrak{"+quant+"} "+second;
							// Steps back so the loop revisits j, which now holds the "\\" of the
							// inserted \\mathfrak; the backslash skip then jumps past it.
							j--;
						}	
					}
				}
				latex+=text+"}";
			}
			node = node.getNextSibling();
		}
		return(latex);
	}

	/**
	 * Returns the longest run of "negation" siblings directly before any "text" element;
	 * "lnegation" is not counted. Zero when there is no text.
	 */
	private int determineMaxNumberOfNegations(Document bgsDocument)
	{
		int negations = 0;
		int i=0;
		Node node = bgsDocument.getElementsByTagName("text").item(i++);
		while(node!=null)
		{
			node = node.getPreviousSibling();
			int localNegations = 0;
			
			while(node!=null&&node.getNodeName().equals("negation"))
			{
				node = node.getPreviousSibling();
				localNegations++;
			}
			if(localNegations>negations)
			{
				negations = localNegations;
			}
			node = bgsDocument.getElementsByTagName("text").item(i++);
		}
		return(negations);
	}

	private String includeNegationsInTerm(Node node, String LaTeX, int negations)
	{
		//work out how many negations remove them and replace with nonot's
		LaTeX = LaTeX.substring(0,LaTeX.lastIndexOf("\\GGterm"));
		node = node.getPreviousSibling();
		int localNegations = 0;
		while(node!=null&&node.getNodeName().equals("negation"))
		{
			LaTeX = LaTeX.substring(0,LaTeX.lastIndexOf("\\GGnot"));
			node = node.getPreviousSibling();
			localNegations++;
		}
		LaTeX+="\\GGterm{";
		//Now add enough "nonots" to line everything up
		for(int i = localNegations;i<negations;i++)
		{
			LaTeX+="\\GGnonot ";
		}
		for(int i = 0; i < localNegations;i++)
		{
			LaTeX+="\\GGnot ";
		}
		return(LaTeX);
	}

	private void initStaticVariables()
	{
		BEFORE_POINTS = Double.parseDouble(properties.getProperty("BEFORE_POINTS"));		
		AFTER_POINTS = Double.parseDouble(properties.getProperty("AFTER_POINTS"));
		LINE_WIDTH = Double.parseDouble(properties.getProperty("LINE_WIDTH"));
		QUANTIFIER_WIDTH_ADDITION = Double.parseDouble(properties.getProperty("QUANTIFIER_WIDTH_ADDITION"));
		// Derived widths must be recomputed here because the static initialisers ran with the
		// default values.
		ASSERTION = BEFORE_POINTS+AFTER_POINTS+LINE_WIDTH;
		NEGATION_WIDTH = BEFORE_POINTS+AFTER_POINTS+LINE_WIDTH;	
		QUANTIFIER_WIDTH = BEFORE_POINTS+AFTER_POINTS+QUANTIFIER_WIDTH_ADDITION;
		DROPLINE_WIDTH = BEFORE_POINTS+AFTER_POINTS+LINE_WIDTH;
		LINE_SPACER_MULTIPLIER = 1f;	
	}
	
			/**
		 * <p>Replaces all occurences in a string of a substring with another.</p>
		 * @param		string			the input string
		 * @param		replacee		the substring to be replaced
		 * @param		replacement		the string to replace the replacee element
		 * @return		the altered string
		 */
		public static String replace(String string, String replacee, String replacement) {		
			// An empty replacee would match at every index and never advance, so the input is
			// returned unchanged.
			if (replacee.equals("")) {
				return string;
			} else {
				StringBuffer result = new StringBuffer();

				// Position where we start searching (extracting the next substring)
				int startIdx = 0;
				int idxOld = 0;

				// Search for substring "replacee" in the string "string", starting from startIdx
				while( (idxOld = string.indexOf(replacee, startIdx)) >= 0) {
					
            result.append(string.substring(startIdx, idxOld));
					result.append(replacement);

					// Searching resumes after the replaced text, so matches never overlap and the
					// replacement is never rescanned.
					startIdx = idxOld + replacee.length();
				}

				result.append(string.substring(startIdx));

				return result.toString();
			}
		}
	public static double getNegationWidth()
	{
		return NEGATION_WIDTH;
	}
	public static double getQuantifierWidth()
	{
		return QUANTIFIER_WIDTH;
	}
	public static double getDroplineWidth()
	{
		return DROPLINE_WIDTH;
	}
	
	private static double BEFORE_POINTS = 2.4;
	private static double AFTER_POINTS = 2.0;
	private static double LINE_WIDTH = 0.4;
	private static double QUANTIFIER_WIDTH_ADDITION = 7.2;
	private static double LINE_SPACER_MULTIPLIER = 1.0;
	/**
	 * Initialisation order matters: these sums read the fields declared above them.
	 */
	private static double ASSERTION = BEFORE_POINTS+AFTER_POINTS+LINE_WIDTH;
	public static double NEGATION_WIDTH = BEFORE_POINTS+AFTER_POINTS+LINE_WIDTH;
	public static double QUANTIFIER_WIDTH = BEFORE_POINTS+AFTER_POINTS+QUANTIFIER_WIDTH_ADDITION;
	public static double DROPLINE_WIDTH = BEFORE_POINTS+AFTER_POINTS+LINE_WIDTH;
	private static String UNITS = "pt";
}

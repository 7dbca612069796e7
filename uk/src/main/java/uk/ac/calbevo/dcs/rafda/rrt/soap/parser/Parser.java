/*
 * Turns XML text into a tree of Node objects by pulling characters one at a time from a
 * BufferedReader. readToken cuts the stream into whole tags and runs of text, keeping one
 * lookahead character in next and a running count that stops reading at contentLength. parseNode
 * calls readToken and recurses once per nested element. For string-typed elements it reads the
 * body straight from the reader, so the text keeps its spacing. parse checks for the XML
 * declaration first and returns the root. Both the reader and the lookahead are consumed as
 * parsing goes on, so an instance parses one document once.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

/** Parser is an XML streaming parser.
 */

public class Parser
{
    public final static String RAFDANS = "http://xml.apache.org/axis/java";

    BufferedReader xml = null;
    /**
     * Lookahead character that readToken starts from. Its first value is a space, so the first
     * call simply skips it as whitespace.
     */
    int next = ' ';

    /**
     * Characters read so far, compared with contentLength by readToken.
     */
    public int count = 0;

    /**
     * Cap on the characters counted as read from the stream, string text included; once it is
     * reached, readToken returns null.
     */
    public int contentLength = 1000000;

    public Parser(BufferedReader xml)
    {
        this.xml = xml;
    }

    public Parser(String xml)
    {
        this(new BufferedReader(new StringReader(xml)));
    }

    /**
     * Leading whitespace is skipped by readToken, so input beginning with spaces before the
     * declaration still passes this check.
     */
    public Node parse()
    {
        String start = readToken();
        if(start == null || !start.startsWith("<?xml"))
        {
            System.out.println("Not an XML stream: " + start);
            return null;
        }

        try
        {
            // With no parent there is no end tag to wait for, so parseNode returns after the first
            // element, the root, at index 0. If parseNode returns null, the indexing throws, and
            // the catch below turns that into a null result.
            return parseNode(null)[0];
        }
        catch (Exception e)
        {
            System.out.println("ERROR: While parsing XML: An unknown error occured - " + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the children of top up to its end tag and returns them in an array that may have
     * trailing null slots. It returns null when the first token is plain text, which it stores as
     * top.value instead, so a node ends up with either a value or children.
     */
    private Node[] parseNode(Node top)
            throws StringIndexOutOfBoundsException
    {
        Node siblings[] = new Node [Node.SIBLINGS];

        int nextFree = 0;

        String endTag = null;
        if (top != null)
            endTag = new StringBuffer("</").append(top.name).append(">").toString();
 
        String token = readToken();

        if(token == null)
        {
            System.out.println("WARNING: While parsing XML: Read null tag in parseNode(). Exiting.");
            return null;
        }

        // A token without '<' is text between tags, for example abby in <name>abby</name>. The end
        // tag that follows is read here, so the caller's loop does not see it.
        if(token.indexOf("<") == -1)
        {
            top.value = token;

            if(!readToken().equals(endTag))
            {
                System.out.println("WARNING: While parsing XML: Did not find expected end tag = " + endTag);
            }

            return null;
        } 

        // Each pass handles one child start tag. A non-standalone child's end tag is consumed by
        // its own recursive call or raw read, so the next token here is the next sibling or this
        // level's end tag.
        for(; token != null && !token.equals (endTag); token = readToken ())
        {
	
            Node n = new Node();

            // Only a token ending in "/>" is treated as an empty element that needs no end tag or
            // children.
            if (token.endsWith("/>"))
            {
                n.standalone = true;
            }

            boolean containsString = false;

            try
            {
                // With '<', '>' and whitespace as delimiters, <arg0 href="#id0"/> yields the name
                // arg0 and then href="#id0"/ as one argument. A quoted value containing spaces
                // would be split into several arguments.
                StringTokenizer st = new StringTokenizer(token, " <\t\n\r\f>");
                n.name = st.nextToken();

                String arg = null;

                while(st.hasMoreTokens())
                {
                arg = st.nextToken();
                // Both the quoted and the unquoted form mark string content. A char is read the
                // same way, so that a whitespace char is kept.
                if (arg.equals("xsi:type=\"xsd:string\"") ||
		    arg.endsWith("type=xsd:string") || arg.equals("xsi:type=\"xsd:char\""))
                {
                    containsString = true;
                }
                // Removes the slash a self-closing tag leaves on its last argument, so
                // href="#id0"/ is stored as href="#id0".
                if (arg.endsWith("/"))
                    arg = arg.substring(0, arg.length() - 1);
                
                // Doubles the attribute array when full, so a ninth attribute on a fresh node
                // moves the eight into a 16-slot array.
                if(n.argsFree >= n.args.length)
                {
                    String[] ns = new String[n.args.length * 2];
                    for(int x = 0; x < n.args.length; x++)
                    {
                        ns[x] = n.args[x];
                    }
                    n.args = ns;
                }
                
                n.args[n.argsFree++] = arg;
                
                }
            }
            catch (Exception e)
            {
                System.out.println("WARNING: While parsing XML: Could not get argument from tag - " + token);
                e.printStackTrace();
                return null;
            }

            // The body is copied character by character, starting from the lookahead just after
            // the start tag, until the text ends with </name>. The body is never split into
            // tokens, so its whitespace is kept. For <name xsi:type="xsd:string">abby</name> the
            // buffer grows to abby</name> and the value becomes abby. If the stream ends first,
            // the value stays null.
            if(containsString  && !n.standalone)
            {
                // String content is read raw up to the matching end tag
               	StringBuffer s = new StringBuffer();
	        	// The lookahead already holds the first body character, because readToken read one
	        	// past the start tag's '>'.
	        	int c = next;

		    	String stringEndTag = new StringBuffer("</").append(n.name).append(">").toString();
	    
                while(c != -1)
                {
                    s.append((char) c);

                    if(c == '>')
                    {
                        if(s.toString().endsWith(stringEndTag))
                        {
                            n.value = s.substring(0, s.length() - stringEndTag.length());

                            try
                            {
                                // Refills the lookahead with the character after the end tag,
                                // which readToken expects to find in next.
                                next = xml.read();
                                count++;
                            }
                            catch (IOException e1)
                            {
                                e1.printStackTrace();
                            }
                            break;
                        }
                    }

                    try
                    {
                        c = xml.read();
                        count++;
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                        return null;
                    }
                }

            }
            else
            {
                if(!n.standalone)
                {
                    // The recursive call returns null for text content, leaving children null once
                    // value is set.
                    n.children = parseNode(n);
                }
            }

            try
            {
                // The post-increment happens before the store fails, so at capacity 8 nextFree is
                // already 9 in the catch. The new array then has 18 slots, nextFree steps back to
                // 8 for the store and ends at 9.
                siblings[nextFree++] = n;
            }
            catch (ArrayIndexOutOfBoundsException ae )
            {
                Node[] ns = new Node[nextFree * 2];
                nextFree--;
                for (int x = 0; x < siblings.length; x ++)
                {
                    ns[x] = siblings[x];
                }
                ns[nextFree++] = n;
                siblings = ns;
            }
            // At the top level only the root element is read.
            if(endTag == null)
                break;
        }

        return siblings;
    }

    /**
     * Returns the next tag, from '<' through '>', or the next run of text up to but not including
     * '<'. It returns null at end of stream, after contentLength characters, or on a read error.
     * Leading whitespace is dropped before a tag but kept at the front of text, so "  abc<" gives
     * "  abc" and leaves '<' in next.
     */
    private String readToken()
    {
        if (count >= contentLength)
            return null;

        int c = next;
        int end_char = -1;

        StringBuffer token = new StringBuffer();

        try
        {
            boolean readingWhiteSpace = true;

            if(c == -1)
                return null;

            while(c != -1 && c != end_char)
            {
                if(readingWhiteSpace)
                {
                    if(Character.isWhitespace((char)c))
                    {
                    }
                    else
                    {
                        if(c == '<')
                        {
                            end_char = '>';
                            // Discards the whitespace appended so far so the tag token starts at
                            // '<'.
                            token = new StringBuffer ();
                        }
                        else
                            end_char = '<';

                        readingWhiteSpace = false;
                    }
                }

                token.append((char) c);
                c = xml.read();
                count++;
            }

            // Only whitespace remained before the end of the stream, so there is no token.
            if(readingWhiteSpace && c==-1)
                return null;

            // The loop stops before appending the closing '>', so it is added here and a fresh
            // lookahead is read. When text stops at '<' instead, that '<' becomes the lookahead
            // for the next tag.
            if(c == '>')
            {
                token.append((char) c);
                
                // Once the cap is reached, the lookahead is not refilled, and the next call
                // returns null from the count check.
                if (count < contentLength)
                {
                    next = xml.read();
                }
                
                count++;
            }
            else
                next = c;

        }
        catch (Exception e)
        {
            System.out.println("WARNING: While parsing XML: Couldn't parse token: " + e);
            return null;
        }

        return token.toString();
    }

    public static void main(String[] args)
    {
        String testXML1 =
                        " <?xml version=\"1.0\" encoding=\"UTF-8\"?> " +
                        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                        "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> " +
                        " <soapenv:Body> " +
                        "  <setMate soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"> " +
                        "   <arg0 href=\"#id0\"/> " +
                        "  </setMate>";

        String testXML2 =
                        "    <multiRef id=\"id0\" soapenc:root=\"0\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"" +
                        " xsi:type=\"ns1:zooTransformed.Giraffe\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\"" +
                        " xmlns:ns1=\"http://xml.apache.org/axis/java\">" +
                        "    <name xsi:type=\"xsd:string\">abby</name>" +
                        "    <mate href=\"#id1\"/>" +
			"   <rafdaGUID href=\"#id2\"/>" +
                        "    <food xsi:type=\"ns1:zooTransformed.Food\" xsi:nil=\"true\"/>" +
			"    <rafdaGUID xsi:type=\"ns1:uk.ac.calbevo.dcs.rafda.rrt.infrastructure.RafdaGUID\" xsi:nil=\"true\"/>" +
			"   </multiRef>" +
                        "   <multiRef id=\"id1\" soapenc:root=\"0\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" " +
                        "xsi:type=\"ns2:zooTransformed.Giraffe\" xmlns:ns2=\"http://xml.apache.org/axis/java\" " +
                        "xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">" +
                        "    <name xsi:type=\"xsd:string\" xsi:nil=\"true\"/>" +
                        "    <mate xsi:type=\"ns2:zooTransformed.Animal\" xsi:nil=\"true\"/>" +
                        "    <food xsi:type=\"ns2:zooTransformed.Food\" xsi:nil=\"true\"/>" +
			"    <rafdaGUID href=\"#id2\"/>" +
                        "   </multiRef>" +
                        "   <multiRef id=\"id2\" soapenc:root=\"0\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" " +
                        "xsi:type=\"ns3:uk.ac.calbevo.dcs.rafda.rrt.api.RafdaIOR\" xmlns:ns3=\"http://xml.apache.org/axis/java\"" +
                        " xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">" +
                        "    <lon xsi:type=\"xsd:long\">8926</lon>    <host xsi:type=\"xsd:string\">localhost</host>" +
                        "    <port xsi:type=\"xsd:int\">5005</port>" +
                        "    <javaType xsi:type=\"xsd:string\">Giraffe</javaType>" +
                        "   </multiRef>";

        String testXML3 =
                        "   </soapenv:Body> </soapenv:Envelope>";

        long t0 = 0;
        long t1 = 0;


        t0 = System.currentTimeMillis ();

        // One envelope with eight copies of the multiRef block, giving the parser long sibling
        // lists to work through.
        String xml = testXML1 +
	    testXML2 +
	    testXML2 +
	    testXML2 +
	    testXML2 +
	    testXML2 +
	    testXML2 +
	    testXML2 +
	    testXML2 +
	    testXML3;


        Node n = null;
        for (int x = 0; x < 100; x++)
            // a parser reads its stream once, so each run needs its own
            n = new Parser(xml).parse();

        // The elapsed time covers building and running all 100 parsers.
        t1 = System.currentTimeMillis ();

        n.output("Parser");

        System.out.println ("Node[] Time: " + (t1 - t0));

    }


}

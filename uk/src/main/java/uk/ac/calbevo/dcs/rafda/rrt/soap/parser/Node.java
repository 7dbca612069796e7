/*
 * Holds one parsed XML element as a tag name, its raw attribute strings and either a text value or
 * an array of child nodes, and can print that tree back as indented markup. Parser fills the
 * public fields and argsFree directly. getArgValue and output read only the first argsFree
 * attribute slots.
 */
package uk.ac.calbevo.dcs.rafda.rrt.soap.parser;

public class Node
{

    /**
     * Starting capacity of the sibling array Parser builds for each level. When full, Parser grows
     * it, and it grows args the same way.
     */
    static final int SIBLINGS = 8;
    static final int ARGS = 8;

    public String name = null;
    public String value = null;
    public boolean standalone = false;
    public String args[] = new String[ARGS];
    /**
     * Count of filled slots at the front of args. setArgs replaces the array but leaves this count
     * as it was.
     */
    int argsFree = 0;
    public Node children[] = null;

    public String toString()
    {
	return "<" + name + " " + value + ">";
    }


    public void setChildren(Node[] children)
    {
	this.children = children;
    }

    /**
     * Returns the text after the first '=' of the first attribute starting with prefix, with one
     * pair of surrounding quotes removed. For href="#id0" and prefix "href" it returns #id0, and
     * it returns null when nothing matches. Matching is by prefix only, so the earliest attribute
     * whose name begins with prefix wins.
     */
    public String getArgValue(String prefix)
    {
	for (int x = 0; x < argsFree; x++)
	{
	    if(args[x].startsWith(prefix))
	    {
		int index = args[x].indexOf("=") + 1;
		if(index > 0)
		{
		    String val = args[x].substring(index);

		    if(val.startsWith("\"") && val.endsWith("\"")) {
			val = val.substring(1, val.length() - 1);
		    }

		    return val;
		} 
	    } 
	}
	return null;
    }

    public void setArgs(String[] args)
    {
	this.args = args;
    }

    public void output(String message)
    {
	System.out.println ("\n*************************");
	System.out.println (message);
	System.out.println ("*************************");
	output (0);
	System.out.println ("*************************");
    }

    public void output(int spacing)
    {
	String space = "";
	for (int x = 0; x < spacing; x++)
	{
	    space += "  ";
	}
	System.out.print (space + "<" + name );
	for(int x = 0; x < argsFree; x++)
	{
	    System.out.print(" " + args[x] );
	}
	if(standalone)
	{
	    System.out.println ("/>");
	}
	else
	{
	    System.out.print (">");
	    if (value != null)
	    {
		System.out.print (value);
	    }
	    else
	    {
		System.out.println ();
		if(children != null)
		{
		    for (int x = 0; x < children.length; x++)
		    {
			// Child arrays come from the parser's sibling arrays, whose unused trailing slots are
			// null.
			if (children[x] != null)
			    children[x].output (spacing + 1);
		    }
		}
		System.out.print (space); 
	    }
	    System.out.println ("</" + name + ">");
	}
    }

    public void dumpNode()
    {
	System.out.println ("*************************");
	System.out.println ("Name:\t" + name);
	System.out.println ("Value:\t" + value);
	System.out.println ("*************************");
    }

}

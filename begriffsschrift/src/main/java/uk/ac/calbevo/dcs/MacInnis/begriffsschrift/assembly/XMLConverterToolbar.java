package uk.ac.calbevo.dcs.MacInnis.begriffsschrift.assembly;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.ProofRoot;
import uk.ac.calbevo.dcs.MacInnis.begriffsschrift.util.XMLtoLaTeXConverter;

/**
 * The XMLConverterToolbar is an add-on thing that does all the convertion needed
 * to get the current Formula into XML and then into various output formats.
 */
public class XMLConverterToolbar extends JPanel implements ActionListener {

	XMLConverter converter;
	JButton convertButton;
	JRadioButton xmlButton;
	JRadioButton latexButton;
	JTextField filenameField;

	/**
	 * Starts true to match the XML button selected by default.
	 */
	boolean outputXML = true;

	String filename;


    public XMLConverterToolbar(){
        super(new FlowLayout());

		converter = new XMLConverter();
		
		convertButton = new JButton("Convert");
		//flags behave as radio buttons by implementing the ActionListener
		xmlButton = new JRadioButton("XML", true);//XML by default
		latexButton = new JRadioButton("LaTeX");
		// The field starts with the text "Filename", so that name is used unless the user changes
		// it.
		filenameField = new JTextField("Filename",10);

		convertButton.addActionListener(this);
		xmlButton.addActionListener(this);
		latexButton.addActionListener(this);

		this.add(xmlButton);
		this.add(latexButton);
		this.add(filenameField);
        this.add(convertButton); //add this last.
		this.setVisible(true);
    }

	public void actionPerformed(ActionEvent e){
		String command = e.getActionCommand();
		System.out.println("Command: " + command);

		if (command.equals("Convert")){

			//Get the filename and check if we can use it
			filename = filenameField.getText();
			// Only an empty name is refused; the field is then filled with a prompt that would
			// itself be accepted next time.
			if (filename.length() == 0){
				filenameField.setText("**FILENAME**");
				System.out.println("\n *** Please enter a filename ***\n");
				return;
			}
			
			// Converts whichever ProofRoot the class reports as current, not necessarily the
			// visible editor.
			ProofRoot current = ProofRoot.getCurrentProofRoot();

			String theXML = converter.convert(current);
			String fileData;

			if (outputXML)
				fileData = theXML;
			else{//latexButton must have been selected so we want to conv to LaTeX.
				System.out.println("\n!! *** XML *** !!\n" + theXML + "\n!! *** /XML *** !!");
				XMLtoLaTeXConverter xmlToLatexConverter = new XMLtoLaTeXConverter();
				fileData = xmlToLatexConverter.convert(theXML);
				// null when the XML could not be parsed; the error is printed and nothing is written.
				if (fileData == null)
					return;
			}
			//write it to the file
			try{
				File outfile = new File(filename);
				FileOutputStream fos = new FileOutputStream(outfile);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				try{
					// Uses the platform default charset for the bytes.
					bos.write(fileData.getBytes());
					// Closing the buffered stream also closes fos; if writing fails, finally does.
					bos.close();
				}finally{
					fos.close();
				}
			}catch(IOException ioe){
				System.out.println("Error: XMLConverterToolbar::actionPerformed: " + ioe.toString());
			}

		}else if (command.equals("XML")){
			//make sure only XML is selected and then set the flag
			//appropriately.
			xmlButton.setSelected(true);
			latexButton.setSelected(false);
			outputXML = true;
		}else if (command.equals("LaTeX")){
			xmlButton.setSelected(false);
			latexButton.setSelected(true);
			outputXML = false;
		}//else do nothing.
	}
	




}

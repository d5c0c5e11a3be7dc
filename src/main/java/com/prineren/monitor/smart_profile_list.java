/*
 * Converts a list of smart_settings to and from an XML document whose root is servers. Each item
 * becomes one server element carrying an id attribute and one child element per field: index,
 * name, four profile_doN_name values, selcam, four cam_on flags and four cam_sp values. makelist
 * writes this layout and getlist reads it back, so tag names must match on both sides; getlist
 * ignores tags it does not know.
 */
package com.prineren.monitor;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class smart_profile_list {

	//save all data in the list to xml
	public static void makelist(List<smart_settings> serverlist, Writer writer) throws IOException
	{
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		// Declares UTF-8 with standalone set to true; the Writer passed in must actually encode
		// the output that way for the declaration to hold.
		serializer.startDocument("UTF-8", true);
		
		serializer.startTag(null, "servers");
		for (smart_settings server : serverlist)
		{
			serializer.startTag(null, "server");
			// id is the only attribute written on server, which lets getlist read it by index 0.
			serializer.attribute(null, "id", String.valueOf(server.getID()));
			
			serializer.startTag(null, "profile_index");
			serializer.text(server.get_pro_index());
			serializer.endTag(null, "profile_index");
			

			serializer.startTag(null, "profile_name");
			serializer.text(server.get_pro_name());
			serializer.endTag(null, "profile_name");
			
			serializer.startTag(null, "profile_do1_name");
			serializer.text(server.get_pro_doname(1));
			serializer.endTag(null, "profile_do1_name");
			
			serializer.startTag(null, "profile_do2_name");
			serializer.text(server.get_pro_doname(2));
			serializer.endTag(null, "profile_do2_name");

			serializer.startTag(null, "profile_do3_name");
			serializer.text(server.get_pro_doname(3));
			serializer.endTag(null, "profile_do3_name");
			
			serializer.startTag(null, "profile_do4_name");
			serializer.text(server.get_pro_doname(4));
			serializer.endTag(null, "profile_do4_name");
			
			serializer.startTag(null, "profile_selcam");
			// Numeric and flag fields are written as their String.valueOf text. getlist parses
			// selcam and the sp values with Integer.valueOf and treats only the exact text true as
			// on.
			serializer.text(String.valueOf(server.get_pro_selcam()));
			serializer.endTag(null, "profile_selcam");
			
			serializer.startTag(null, "profile_cam1_on");
			serializer.text(String.valueOf(server.get_pro_cam_on(1)));
			serializer.endTag(null, "profile_cam1_on");
			
			serializer.startTag(null, "profile_cam2_on");
			serializer.text(String.valueOf(server.get_pro_cam_on(2)));
			serializer.endTag(null, "profile_cam2_on");


			serializer.startTag(null, "profile_cam3_on");
			serializer.text(String.valueOf(server.get_pro_cam_on(3)));
			serializer.endTag(null, "profile_cam3_on");
			
			serializer.startTag(null, "profile_cam4_on");
			serializer.text(String.valueOf(server.get_pro_cam_on(4)));
			serializer.endTag(null, "profile_cam4_on");
			
			serializer.startTag(null, "profile_cam1_sp");
			serializer.text(String.valueOf(server.get_pro_cam_sp(1)));
			serializer.endTag(null, "profile_cam1_sp");
			
			serializer.startTag(null, "profile_cam2_sp");
			serializer.text(String.valueOf(server.get_pro_cam_sp(2)));
			serializer.endTag(null, "profile_cam2_sp");


			serializer.startTag(null, "profile_cam3_sp");
			serializer.text(String.valueOf(server.get_pro_cam_sp(3)));
			serializer.endTag(null, "profile_cam3_sp");
			
			serializer.startTag(null, "profile_cam4_sp");
			serializer.text(String.valueOf(server.get_pro_cam_sp(4)));
			serializer.endTag(null, "profile_cam4_sp");
						
			serializer.endTag(null, "server");
		}
		
		serializer.endTag(null, "servers");
		serializer.endDocument();
		// The writer is flushed and closed here, so the caller cannot write to it afterwards.
		writer.flush();
		writer.close();
	}
	
	
	//read data to a list
	public static List<smart_settings> getlist(InputStream inStream) throws IOException, XmlPullParserException
	{
		// This stays null until START_DOCUMENT, which the parser reports as its first event, so
		// the list exists before any server end tag is handled.
		List<smart_settings> servers = null;
		smart_settings server = null;
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
			case XmlPullParser.START_DOCUMENT:
				servers = new ArrayList<smart_settings>();
				break;
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				if ("server".equals(tagName))
				{
					server = new smart_settings();
					// The id is taken from the first attribute of the server element, which
					// makelist writes as "id"; a non-numeric value throws
					// NumberFormatException.
					server.setID( new Integer(parser.getAttributeValue(0)));
				}
				// Child tags count only inside a server element. Each matching branch calls
				// nextText, which reads the element's text and leaves the parser on that element's
				// end tag, so the next parser.next() moves past it. At most one branch matches a
				// given tag.
				if (server != null)
				{
					if ("profile_index".equals(tagName)) 
						server.set_pro_index(parser.nextText());
					if ("profile_name".equals(tagName))
						server.set_pro_name(parser.nextText());
					if ("profile_do1_name".equals(tagName))
						server.set_pro_doname(1,parser.nextText());
					if ("profile_do2_name".equals(tagName))
						server.set_pro_doname(2,parser.nextText());
					if ("profile_do3_name".equals(tagName))
						server.set_pro_doname(3,parser.nextText());
					if ("profile_do4_name".equals(tagName))
						server.set_pro_doname(4,parser.nextText());
					if ("profile_selcam".equals(tagName))
						server.set_pro_selcam(Integer.valueOf(parser.nextText()));
					if ("profile_cam1_on".equals(tagName)){
						// Any text other than exactly true, including True or an empty element,
						// sets the flag to false.
						if(parser.nextText().contentEquals("true"))
							server.set_pro_cam_on(1,true);
						else
							server.set_pro_cam_on(1,false);
					}
					if ("profile_cam2_on".equals(tagName)){
						if(parser.nextText().contentEquals("true"))
							server.set_pro_cam_on(2,true);
						else
							server.set_pro_cam_on(2,false);
					}
					if ("profile_cam3_on".equals(tagName)){
						if(parser.nextText().contentEquals("true"))
							server.set_pro_cam_on(3,true);
						else
							server.set_pro_cam_on(3,false);
					}
					if ("profile_cam4_on".equals(tagName)){
						if(parser.nextText().contentEquals("true"))
							server.set_pro_cam_on(4,true);
						else
							server.set_pro_cam_on(4,false);
					}
					if ("profile_cam1_sp".equals(tagName))
						server.set_pro_cam_sp(1,Integer.valueOf(parser.nextText()));
					if ("profile_cam2_sp".equals(tagName))
						server.set_pro_cam_sp(2,Integer.valueOf(parser.nextText()));
					if ("profile_cam3_sp".equals(tagName))
						server.set_pro_cam_sp(3,Integer.valueOf(parser.nextText()));
					if ("profile_cam4_sp".equals(tagName))
						server.set_pro_cam_sp(4,Integer.valueOf(parser.nextText()));						
				}
				break;
			case XmlPullParser.END_TAG:
				// A server is added only when its end tag is reached. Setting server back to null
				// stops tags that come after it from being applied to it.
				if ("server".equals(parser.getName()))
				{
					servers.add(server);
					server = null;
				}
				break;
			}
			eventType = parser.next();
		}
		// A servers element with no server children gives an empty list.
		return servers;
		
	}
}

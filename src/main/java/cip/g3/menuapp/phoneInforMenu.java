/*
 * Builds the model-information menu. Each call to create() replaces the ModelInfo MenuItems list
 * with a fresh one and then appends fourteen entries in list order. Each entry pairs a label with
 * EditItem.MyData, which names a device property, a value type and a group. Each entry also sets
 * the item class to build, a second phrase, the shared DrawInfo.drawInfo drawer and a numeric id.
 * The item field is reused as scratch for every entry before it is added.
 */
package cip.g3.menuapp;

import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.setg.CertItem;
import cip.setg.EditItem;

public class phoneInforMenu
{
	public void create()
	{
       // A new MenuItems object is created on every call, so repeated calls do not append
       // duplicate entries to an earlier list.
       theModelMenu = new MenuItems("ModelInfo");
        item = new MenuItem(PhraseTags.getPhraseText(625),
            new EditItem.MyData("device.settings.modelnumber",
            "string",
            "ModelInfo"), EditItem.class, PhraseTags.getPhraseText(624), DrawInfo.drawInfo,
            6036);
        theModelMenu.itemMenuList.add(item);

        // The host IP entry differs from its neighbours: it uses the "ipaddress" type, the
        // "Network" group and phrase 374 instead of "ModelInfo" and 624.
        item = new MenuItem(PhraseTags.getPhraseText(204),
                            new EditItem.MyData(
                                "device.settings.network.hostipaddress",
                                "ipaddress",
                                "Network"),
                                EditItem.class,
                   				PhraseTags.getPhraseText(374),
                                DrawInfo.drawInfo,
                                6045);
            theModelMenu.itemMenuList.add(item);

        // The MAC address entry passes an empty type string where most entries use "string".
        item = new MenuItem(PhraseTags.getPhraseText(201),
                             new EditItem.MyData(
                                 "device.settings.network.macaddress",
                                 "",
                                 "ModelInfo"),
                                 EditItem.class,
                    			 PhraseTags.getPhraseText(624),
                                 DrawInfo.drawInfo,
                                 6037);
             theModelMenu.itemMenuList.add(item);

        item = new MenuItem(PhraseTags.getPhraseText(639),
            new EditItem.MyData("device.settings.loadid",
                         "string",
                         "ModelInfo"),
                         EditItem.class,
                   		 PhraseTags.getPhraseText(624),
                         DrawInfo.drawInfo,
                         6038);
        theModelMenu.itemMenuList.add(item);

        item = new MenuItem(PhraseTags.getPhraseText(594),
                             new EditItem.MyData(
                                 "device.settings.bootload",
                                 "string",
                                 "ModelInfo"),
                                 EditItem.class,
                    			 PhraseTags.getPhraseText(624),
                                 DrawInfo.drawInfo,
                                 6039);
        theModelMenu.itemMenuList.add(item);

        item = new MenuItem(PhraseTags.getPhraseText(596),
            new EditItem.MyData("device.settings.serialnumber",
                 "string",
                 "ModelInfo"),
                 EditItem.class,
                 PhraseTags.getPhraseText(624),
                 DrawInfo.drawInfo,
                 6040);
        theModelMenu.itemMenuList.add(item);

        // Certificate entries
     item = new MenuItem(PhraseTags.getPhraseText(830),
                new EditItem.MyData("device.settings.security.micinstalled",
                                    "",
                                    "ModelInfo"),
                                    CertItem.class,
                                    PhraseTags.getPhraseText(624),
                                    DrawInfo.drawInfo,
                                    6041);
             theModelMenu.itemMenuList.add(item);

        item = new MenuItem(PhraseTags.getPhraseText(829),
                 new EditItem.MyData("device.settings.security.lscinstalled",
                                     "",
                                     "ModelInfo"),
                                     CertItem.class,
                                     PhraseTags.getPhraseText(624),
                                     DrawInfo.drawInfo,
                                     6042);
              theModelMenu.itemMenuList.add(item);

         // The call agent protocol entry also passes an empty type string; it is the first of
         // seven entries that share id 6043.
         item = new MenuItem(PhraseTags.getPhraseText(835),
                  new EditItem.MyData("device.callagent.protocol",
                                      "",
                                      "ModelInfo"),
                                      EditItem.class,
                                      PhraseTags.getPhraseText(624),
                                      DrawInfo.drawInfo,
                                      6043);
               theModelMenu.itemMenuList.add(item);
   // The four mic entries and System ID use literal labels instead of phrase lookups and all use
   // the "expmic" type.
   item = new MenuItem("Mic 1",
            new EditItem.MyData("device.mic.micstatus1",
				 "expmic",
				 "ModelInfo"),
				 EditItem.class,
				 PhraseTags.getPhraseText(624),
				 DrawInfo.drawInfo,
				 6043);
        theModelMenu.itemMenuList.add(item);
	 item = new MenuItem("Mic 2",
	   new EditItem.MyData("device.mic.micstatus2",
					      "expmic",
					      "ModelInfo"),
					      EditItem.class,
					      PhraseTags.getPhraseText(624),
					      DrawInfo.drawInfo,
					      6043);
	  theModelMenu.itemMenuList.add(item);
	   item = new MenuItem("Wireless Mic 1 ID",
		       new EditItem.MyData("device.mic.rfid1",
				 "expmic",
				 "ModelInfo"),
				 EditItem.class,
				 PhraseTags.getPhraseText(624),
				 DrawInfo.drawInfo,
				 6043);
		   theModelMenu.itemMenuList.add(item);
	   item = new MenuItem("Wireless Mic 2 ID",
		       new EditItem.MyData("device.mic.rfid2",
				 "expmic",
				 "ModelInfo"),
				 EditItem.class,
				 PhraseTags.getPhraseText(624),
				 DrawInfo.drawInfo,
				 6043);
		   theModelMenu.itemMenuList.add(item);
	   // System ID reads rfid0, while the two wireless mic IDs read rfid1 and rfid2.
	   item = new MenuItem("System ID",
		       new EditItem.MyData("device.mic.rfid0",
				 "expmic",
				 "ModelInfo"),
				 EditItem.class,
				 PhraseTags.getPhraseText(624),
				 DrawInfo.drawInfo,
				 6043);
		   theModelMenu.itemMenuList.add(item);
           
	}
	/**
	 * Holds the list built by the latest create() call; it stays null until create() is called.
	 */
	private MenuItems theModelMenu;
    /**
     * Scratch reference reassigned for each entry; after create() it refers to the last entry
     * added, System ID.
     */
    MenuItem item;
	
  }

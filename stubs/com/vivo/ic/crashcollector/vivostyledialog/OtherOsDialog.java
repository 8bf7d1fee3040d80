// Stand-in for the crash collector SDK's crash page dialog of one device family (com.vivo.ic.crashcollector.vivostyledialog.OtherOsDialog).
package com.vivo.ic.crashcollector.vivostyledialog;

public class OtherOsDialog extends CrashDialog {
}

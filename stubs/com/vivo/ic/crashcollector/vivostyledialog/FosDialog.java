// Stand-in for the crash collector SDK's crash page dialog of one device family (com.vivo.ic.crashcollector.vivostyledialog.FosDialog).
package com.vivo.ic.crashcollector.vivostyledialog;

public class FosDialog extends CrashDialog {
}

// Stand-in for the Umeng update SDK's UpdateResponse under its obfuscated name h. The stand-in
// never finds an update, so none is ever made.
package com.umeng.update;

public class h {
}

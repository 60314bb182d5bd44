/*
 * Holds one key, its value and the key's hashCode, which HashList compares first.
 */
package util;

class HashtableEntry {
	int hash;
	Object key;
	Object value;
}

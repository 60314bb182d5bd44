/*
 * Stores key/value pairs in one growable array in the order they were placed, and finds keys by
 * linear scan instead of hash buckets. Each entry caches its key's hashCode, so scans compare that
 * int before calling equals. add replaces the value of an existing key or appends, while
 * insertElementAt places an entry at a chosen position; both reject null values. Occupied slots
 * stay packed at the front of the array, so a removal shifts later entries left. Most methods are
 * synchronized on the list itself.
 */
package util;

import java.util.NoSuchElementException;

public class HashList{

    /**
     * Number of occupied slots; entries fill indices 0 to elementCount - 1 and the slots after
     * them are null.
     */
    protected int elementCount;
    protected HashtableEntry[] elementData;
    /**
     * Growth step; zero or below means the capacity doubles instead.
     */
    protected int capacityIncrement;


    public HashList(int initialCapacity, int capacityIncrement) {
        super();
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Capacity: "+
                                               initialCapacity);
        this.elementData = new HashtableEntry[initialCapacity];
        this.capacityIncrement = capacityIncrement;
    }


    public HashList(int initialCapacity) {
        this(initialCapacity, 0);
    }


    public HashList() {
        this(10);
    }


    public synchronized void trimToSize() {
        int oldCapacity = elementData.length;
        if (elementCount < oldCapacity) {
            Object oldData[] = elementData;
            elementData = new HashtableEntry[elementCount];
            System.arraycopy(oldData,0,elementData,0,elementCount);       
        }
    }


    private void ensureCapacityHelper(int minCapacity) {
        int oldCapacity = elementData.length;
        Object[] oldData = elementData;
        // Grows by capacityIncrement when it is positive and doubles otherwise, but never below
        // minCapacity, so an array of capacity 0 grows to 1 instead of staying at 0.
        int newCapacity = (capacityIncrement > 0) ?
            (oldCapacity + capacityIncrement) : (oldCapacity * 2);
    	if (newCapacity < minCapacity) {
    	    newCapacity = minCapacity;
    	}
    	elementData = new HashtableEntry[newCapacity];
        System.arraycopy(oldData,0,elementData,0,elementCount);
    }


    public int capacity() {
        return elementData.length;
    }


    public int size() {
        return elementCount;
    }


    public boolean isEmpty() {
        return elementCount == 0;
    }


    public synchronized boolean contains(Object value) {
        return (indexOf(value, 0) >= 0);
    }
    public synchronized boolean containsKey(Object key) {
        return (indexOfKey(key, 0) >= 0);
    }


    public int indexOf(Object value) {
        return indexOf(value, 0);
    }
    public int indexOfKey(Object key) {
        return indexOfKey(key, 0);
    }


    public synchronized int indexOf(Object value, int index) {
        if (value == null) {
            for (int i = index ; i < elementCount ; i++)
                if (elementData[i] == null)
                    return i;
        } else {
        	HashtableEntry[] tab = elementData;
            for (int i = index ; i < elementCount ; i++)
                if (tab[i] != null && tab[i].value.equals(value))
                    return i;
        }
        return -1;
    }
    public synchronized int indexOfKey(Object key, int index) {
        if (key == null) {
            for (int i = index ; i < elementCount ; i++)
                if (elementData[i] == null)
                    return i;
        } else {
        	HashtableEntry[] tab = elementData;
            for (int i = index ; i < elementCount ; i++)
                if (tab[i] != null && tab[i].key.equals(key))
                    return i;
        }
        return -1;
    }


    public synchronized Object elementAt(int index) {
        if (index >= elementCount) {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + 
                                                     elementCount);
        }

        // A negative index gets past the upper-bound check and fails in the array access; that
        // exception is replaced with one that names the lower bound.
        try{
            return elementData[index].value;
        }catch(ArrayIndexOutOfBoundsException e){
            throw new ArrayIndexOutOfBoundsException(index + " < " + 
                    0);
        }
    }
    public synchronized Object elementKeyAt(int index) {
        if (index >= elementCount) {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + 
                                                     elementCount);
        }

        try{
            return elementData[index].key;
        }catch(ArrayIndexOutOfBoundsException e){
            throw new ArrayIndexOutOfBoundsException(index + " < " + 
                    0);
        }
    }
 


    public synchronized Object firstElement() {
        if (elementCount == 0) {
            throw new NoSuchElementException();
        }
        return elementData[0].value;
    }
    public synchronized Object firstElementKey() {
        if (elementCount == 0) {
            throw new NoSuchElementException();
        }
        return elementData[0].key;
    }


    public synchronized Object lastElement() {
        if (elementCount == 0) {
            throw new NoSuchElementException();
        }
        return elementData[elementCount - 1].value;
    }
    public synchronized Object lastElementKey() {
        if (elementCount == 0) {
            throw new NoSuchElementException();
        }
        return elementData[elementCount - 1].key;
    }



    public synchronized void removeAt(int index) {
        if (index >= elementCount) {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + 
                                                     elementCount);
        }
        else if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        // j counts the entries after index; they move one slot left, and the freed last slot is
        // cleared.
        int j = elementCount - index - 1;
        if (j > 0) {
            System.arraycopy(elementData, index + 1, elementData, index, j);
        }
        elementCount--;
        elementData[elementCount] = null; /* to let gc do its work */

    }
    public synchronized void removeByKey(Object key){
    	HashtableEntry[] tab = elementData;
    	// The key must be non-null because its hashCode is read before the scan; the cached hash
    	// is compared before the costlier equals.
    	int hash = key.hashCode();
    	HashtableEntry e = null;

            for (int i = 0 ; i < elementCount ; i++){
            	e = tab[i];
            	if(e != null){
            		if(e.hash == hash){
                		if (e.key.equals(key)) {
                			removeAt(i);
                		}
                	}
            	}
            	
            }
    }


    public synchronized void insertElementAt(Object key, Object value, int index) {
        int newcount = elementCount + 1;
        // index may equal elementCount, which appends; anything larger throws. Keys are not
        // checked for duplicates, so an insert can add a second entry for a key, and get then
        // returns whichever comes first.
        if (index >= newcount) {
            throw new ArrayIndexOutOfBoundsException(index + " > " + 
                                                     elementCount);
        }
        // Make sure value is not null
        if (value == null) {
            throw new NullPointerException();
        }
        if (newcount > elementData.length) {
            ensureCapacityHelper(newcount);
        }
        // Moves the entries from index onward one slot right to open a gap; capacity must already
        // be large enough.
        System.arraycopy(elementData, index, elementData, index + 1,
                         elementCount - index);
        int hash = key.hashCode();
        HashtableEntry e = new HashtableEntry();
		e.hash = hash;
		e.key = key;
		e.value = value;
        elementData[index] = e;
        elementCount++;

    }


    public synchronized void add(Object key, Object value) {

        if (value == null) {
        	 throw new NullPointerException();
        }
        HashtableEntry[] tab = elementData;
    	int hash = key.hashCode();
		HashtableEntry e;
            // An existing key keeps its position and only its value changes: add("a", 1) followed
            // by add("a", 2) leaves one entry holding 2.
            for (int i = 0 ; i < elementCount ; i++){
            	e = tab[i];
            	if (e ==null) {
            		break;
            	}
            	if(e.hash == hash){
            		if (e.key.equals(key)) {
            			e.value = value;
                		return;
                	}
            	}
            }
            
        int newcount = elementCount + 1;
        if (newcount > elementData.length) {
            ensureCapacityHelper(newcount);
        }

         e = new HashtableEntry();
		e.hash = hash;
		e.key = key;
		e.value = value;

        // New keys go at the end, after every occupied slot.
        elementData[elementCount++] = e;

    }


    public synchronized Object get(Object key) {
        HashtableEntry[] tab = elementData;
    	int hash = key.hashCode();
		HashtableEntry e;
            for (int i = 0 ; i < elementCount; i++){
            	e = tab[i];
            	if (e ==null) {
            		break;
            	}
            	if(e.hash == hash){
            		if (e.key.equals(key)) {
                		return e.value;
                	}
            	}
            }
            // Both add and insertElementAt reject null values, so null here can only mean the key
            // was not found.
            return null;
    }
    
    public synchronized boolean remove(Object value) {
    	// Removes only the first entry by position whose value equals the argument.
    	int i = indexOf(value);
		if(i >=0){
			removeAt(i);
			return true;
		}
		else {
			return false;
		}
	}


    public synchronized void clear() {
        // Capacity is kept; only the occupied slots are cleared.
        for (int i = 0; i < elementCount; i++)
            elementData[i] = null;

        elementCount = 0;
    }



    public synchronized String toString() {
        int max = size() - 1;
        StringBuffer buf = new StringBuffer();
		for (int i = 0; i <= max; i++) {
			buf.append("[");
			// Entries print as [key,value] with nothing between them, for example [a,1][b,2].
			buf.append(elementData[i].key.toString());
			buf.append(",");
			buf.append(elementData[i].value.toString());
			buf.append("]");
		}
        return buf.toString();
    }

}

package com.here.android.mpa.venuemaps;

/**
 * Only level index and id are exposed to connectors.
 */
abstract class Connector$Node {

	/**
	 * @return the node's level index.
	 */
    abstract int getLevelIndex();
    
    /**
	 * @return the node's identification string.
	 */
    abstract String getId();
	
}

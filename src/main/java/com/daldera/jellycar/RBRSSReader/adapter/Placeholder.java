package com.daldera.jellycar.RBRSSReader.adapter;

/**
 * Package-private with no members, so it is visible only inside this adapter package.
 */
class Placeholder {
}

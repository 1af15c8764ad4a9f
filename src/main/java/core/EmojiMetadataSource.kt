package core

/** Emoji metadata: the root of the code-point trie. */
class EmojiMetadataSource(@JvmField val rootNode: Any?)

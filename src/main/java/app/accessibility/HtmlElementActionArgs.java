package app.accessibility;

import commands.CommandArguments;

public abstract class HtmlElementActionArgs extends CommandArguments {
}

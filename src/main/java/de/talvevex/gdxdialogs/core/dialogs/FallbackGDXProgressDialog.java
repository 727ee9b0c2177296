package de.talvevex.gdxdialogs.core.dialogs;

import com.badlogic.gdx.Gdx;

/**
 * This is a fallback implementation for a {@link de.talvevex.gdxdialogs.core.dialogs.GDXProgressDialog}.
 * Methods are empty and just do nothing apart from some debug logging.
 * There is no exception thrown if this fallback is used instead of an actual dialog.
 */
public class FallbackGDXProgressDialog implements GDXProgressDialog
{

	@Override
	public GDXProgressDialog build()
	{
		return this;
	}

	@Override
	public GDXProgressDialog dismiss()
	{
		Gdx.app.debug("gdx-dialogs (1.3.0)", FallbackGDXProgressDialog.class.getSimpleName() + " dismiss ignored. (Fallback with empty methods)");
		return this;
	}

	@Override
	public GDXProgressDialog setMessage(CharSequence message)
	{
		return this;
	}

	@Override
	public GDXProgressDialog setTitle(CharSequence title)
	{
		return this;
	}

	@Override
	public GDXProgressDialog show()
	{
		Gdx.app.debug("gdx-dialogs (1.3.0)", FallbackGDXProgressDialog.class.getSimpleName() + " now shown ignored. (Fallback with empty methods)");
		return this;
	}
}

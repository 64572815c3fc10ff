/*
 * Gives fragments one SessionViewModel shared through their host activity, resolved by Koin when
 * this object is invoked.
 */
package com.dalmerix.app.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.dalmerix.app.viewmodels.SessionViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Provides a lambda to retrieve the shared 'SessionViewModel'.
 */
public class SharedSessionViewModel(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ViewModel {
    /**
     * The result is a plain ViewModel that callers must cast; the instance outlives a single
     * fragment's view.
     */
    public override operator fun invoke(): ViewModel = fragment.getSharedViewModel(
        clazz = SessionViewModel::class,
        qualifier = qualifier,
        parameters = parameters
    )
}

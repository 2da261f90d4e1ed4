/*
 * Obtains the dependency Report by giving an AssetFileReader and a Gson instance to
 * DependencyModule, which turns them into the Report. get() resolves both from their providers on
 * every call.
 */
package de.melteza.mobilesecurity.di.modules;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.information.dependencies.json.Report;
import de.melteza.mobilesecurity.io.AssetFileReader;

public final class DependencyModule_ProvideReportFactory implements Provider<Report> {
  private final DependencyModule module;

  private final Provider<AssetFileReader> assetFileReaderProvider;

  private final Provider<Gson> gsonProvider;

  public DependencyModule_ProvideReportFactory(DependencyModule module,
      Provider<AssetFileReader> assetFileReaderProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.assetFileReaderProvider = assetFileReaderProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Report get() {
    return provideReport(module, assetFileReaderProvider.get(), gsonProvider.get());
  }

  public static Report provideReport(DependencyModule instance,
      AssetFileReader assetFileReader, Gson gson) {
    // A null Report from the module ends in a NullPointerException here instead of reaching
    // whoever injects the Report.
    return Preconditions.checkNotNullFromProvides(
        instance.provideReport(assetFileReader, gson));
  }
}
